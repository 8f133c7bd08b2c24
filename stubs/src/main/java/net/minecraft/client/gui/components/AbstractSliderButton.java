// Stand-in for Minecraft 1.21.1 (AbstractSliderButton): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;
import net.minecraft.client.Minecraft;import net.minecraft.client.gui.GuiGraphics;import net.minecraft.client.gui.narration.NarrationElementOutput;import net.minecraft.network.chat.Component;
public abstract class AbstractSliderButton extends AbstractWidget {
 protected double value;
 public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) { super(x, y, width, height, message); this.value = value; }
 protected abstract void updateMessage();
 protected abstract void applyValue();
 @Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
 @Override public void onClick(double mouseX, double mouseY) { setValue((mouseX - getX() - 4) / (width - 8)); }
 @Override protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) { onClick(mouseX, mouseY); }
 @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  int x = getX(), y = getY(), hx = x + (int) (value * (width - 8));
  g.fill(x, y, x + width, y + height, 0xFF000000);
  g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF3A3A3A);
  g.fill(hx, y, hx + 8, y + height, isHoveredOrFocused() ? -1 : 0xFFA0A0A0);
  g.fill(hx + 1, y + 1, hx + 7, y + height - 1, 0xFF6F6F6F);
  renderScrollingString(g, Minecraft.getInstance().font, 2, active ? -1 : 0xFFA0A0A0);
 }
 /**
  * The arrow keys always move the value here, while Minecraft moves it only after Enter or Space
  * has switched the slider into its value-changing state.
  */
 @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
  if (keyCode != 263 && keyCode != 262) return false;
  setValue(value + (keyCode == 263 ? -1.0 : 1.0) / (width - 8));
  return true;
 }
 private void setValue(double v) {
  double old = value;
  value = Math.max(0.0, Math.min(1.0, v));
  if (old != value) applyValue();
  updateMessage();
 }
}
