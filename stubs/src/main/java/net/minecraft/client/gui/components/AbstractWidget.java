// Stand-in for Minecraft 1.21.1 (AbstractWidget): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;
import net.minecraft.client.Minecraft;import net.minecraft.client.gui.*;import net.minecraft.client.gui.components.events.GuiEventListener;import net.minecraft.client.gui.layouts.LayoutElement;import net.minecraft.client.gui.narration.*;import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;import net.minecraft.network.chat.Component;
public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement, NarratableEntry {
 protected int width, height;
 private int x, y;
 private Component message;
 protected boolean isHovered;
 public boolean active = true, visible = true;
 private boolean focused;
 private Tooltip tooltip;
 public AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
 @Override public final void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  if (!visible) return;
  isHovered = g.containsPointInScissor(mouseX, mouseY) && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
  renderWidget(g, mouseX, mouseY, partialTick);
  var screen = Minecraft.getInstance().screen;
  if (tooltip != null && isHovered && screen != null) screen.setTooltipForNextRenderPass(tooltip.toCharSequence(Minecraft.getInstance()), DefaultTooltipPositioner.INSTANCE, false);
 }
 protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick);
 protected abstract void updateWidgetNarration(NarrationElementOutput output);
 public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
 /**
  * Text too wide for the widget is clipped and drawn still from the left edge, where Minecraft
  * scrolls it back and forth over time.
  */
 protected void renderScrollingString(GuiGraphics g, Font font, int margin, int color) {
  int minX = x + margin, maxX = x + width - margin, w = font.width(message), ty = (2 * y + height - 9) / 2 + 1;
  if (w > maxX - minX) { g.enableScissor(minX, y, maxX, y + height); g.drawString(font, message, minX, ty, color); g.disableScissor(); }
  else g.drawCenteredString(font, message, Math.max(minX + w / 2, Math.min((minX + maxX) / 2, maxX - w / 2)), ty, color);
 }
 public void onClick(double mouseX, double mouseY) {}
 protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {}
 /**
  * No click sound is played here, unlike Minecraft, which plays the button press sound before
  * calling onClick.
  */
 @Override public boolean mouseClicked(double mouseX, double mouseY, int button) { if (button != 0 || !isMouseOver(mouseX, mouseY)) return false; onClick(mouseX, mouseY); return true; }
 @Override public boolean mouseReleased(double mouseX, double mouseY, int button) { return button == 0; }
 @Override public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { if (button != 0) return false; onDrag(mouseX, mouseY, dragX, dragY); return true; }
 @Override public boolean isMouseOver(double mouseX, double mouseY) { return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
 public boolean isHoveredOrFocused() { return isHovered || focused; }
 @Override public void setFocused(boolean focused) { this.focused = focused; }
 public boolean isFocused() { return focused; }
 public int getX() { return x; }
 public int getY() { return y; }
 @Override public void setX(int x) { this.x = x; }
 @Override public void setY(int y) { this.y = y; }
 public int getWidth() { return width; }
 public Component getMessage() { return message; }
 public void setWidth(int width) { this.width = width; }
 public void setMessage(Component message) { this.message = message; }
 protected void defaultButtonNarrationText(NarrationElementOutput output) {
  output.add(NarratedElementType.TITLE, Component.translatable("gui.narrate.button", message));
  if (active) output.add(NarratedElementType.USAGE, Component.translatable(focused ? "narration.button.usage.focused" : "narration.button.usage.hovered"));
 }
}
