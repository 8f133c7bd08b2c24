// Stand-in for Minecraft 1.21.1 (AbstractButton): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;
import net.minecraft.client.Minecraft;import net.minecraft.client.gui.GuiGraphics;import net.minecraft.network.chat.Component;
public abstract class AbstractButton extends AbstractWidget {
 public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
 public abstract void onPress();
 @Override public void onClick(double mouseX, double mouseY) { onPress(); }
 /**
  * Draws flat filled rectangles, where Minecraft blits its button sprite textures.
  */
 @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  boolean hi = isHoveredOrFocused();
  g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
  g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, !active ? 0xFF2B2B2B : hi ? 0xFF8C8CB4 : 0xFF6F6F6F);
  if (hi && active) g.renderOutline(getX(), getY(), width, height, -1);
  renderScrollingString(g, Minecraft.getInstance().font, 2, active ? -1 : 0xFFA0A0A0);
 }
 @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
  if (!active || !visible || keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
  onPress();
  return true;
 }
}
