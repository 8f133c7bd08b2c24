// Stand-in for Minecraft 1.21.1 (Button): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;
import net.minecraft.client.gui.narration.NarrationElementOutput;import net.minecraft.network.chat.Component;
public class Button extends AbstractButton {
 public static final int DEFAULT_WIDTH = 150;
 protected final OnPress onPress;
 protected Button(int x, int y, int width, int height, Component message, OnPress onPress) { super(x, y, width, height, message); this.onPress = onPress; }
 public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
 @Override public void onPress() { onPress.onPress(this); }
 @Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
 public interface OnPress { void onPress(Button button); }
 public static class Builder {
  private final Component message;
  private final OnPress onPress;
  private Tooltip tooltip;
  private int x, y, width = DEFAULT_WIDTH, height = 20;
  public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
  public Builder width(int width) { this.width = width; return this; }
  public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
  public Builder tooltip(Tooltip tooltip) { this.tooltip = tooltip; return this; }
  public Button build() { Button b = new Button(x, y, width, height, message, onPress); b.setTooltip(tooltip); return b; }
 }
}
