// Stand-in for Minecraft 1.21.1 (Screen): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens;
import java.util.*;import net.minecraft.client.Minecraft;import net.minecraft.client.gui.*;import net.minecraft.client.gui.components.Renderable;import net.minecraft.client.gui.components.events.GuiEventListener;import net.minecraft.client.gui.narration.NarratableEntry;import net.minecraft.client.gui.screens.inventory.tooltip.*;import net.minecraft.network.chat.Component;import net.minecraft.util.FormattedCharSequence;
public abstract class Screen implements Renderable {
 protected final Component title;
 private final List<GuiEventListener> children = new ArrayList<>();
 public final List<Renderable> renderables = new ArrayList<>();
 protected Minecraft minecraft;
 protected Font font;
 public int width, height;
 private boolean initialized, dragging;
 private GuiEventListener focused;
 private List<FormattedCharSequence> deferredTooltip;
 private ClientTooltipPositioner deferredPositioner;
 protected Screen(Component title) { this.title = title; }
 public Component getTitle() { return title; }
 public final void renderWithTooltip(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  render(g, mouseX, mouseY, partialTick);
  if (deferredTooltip != null) { g.renderTooltip(font, deferredTooltip, deferredPositioner, mouseX, mouseY); deferredTooltip = null; }
 }
 @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  renderBackground(g, mouseX, mouseY, partialTick);
  for (Renderable r : List.copyOf(renderables)) r.render(g, mouseX, mouseY, partialTick);
 }
 public GuiEventListener getFocused() { return focused; }
 private void setFocused(GuiEventListener l) {
  if (focused == l) return;
  if (focused != null) focused.setFocused(false);
  if (l != null) l.setFocused(true);
  focused = l;
 }
 private Optional<GuiEventListener> childAt(double x, double y) { return children.stream().filter(c -> c.isMouseOver(x, y)).findFirst(); }
 public void mouseMoved(double mouseX, double mouseY) {}
 public boolean mouseClicked(double mouseX, double mouseY, int button) {
  for (GuiEventListener c : List.copyOf(children)) if (c.mouseClicked(mouseX, mouseY, button)) { setFocused(c); if (button == 0) dragging = true; return true; }
  return false;
 }
 public boolean mouseReleased(double mouseX, double mouseY, int button) {
  if (button == 0 && dragging) { dragging = false; if (focused != null) return focused.mouseReleased(mouseX, mouseY, button); }
  return childAt(mouseX, mouseY).filter(l -> l.mouseReleased(mouseX, mouseY, button)).isPresent();
 }
 public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return focused != null && dragging && button == 0 && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY); }
 public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return childAt(mouseX, mouseY).filter(l -> l.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent(); }
 /**
  * Escape always closes the screen here, while Minecraft closes only when shouldCloseOnEsc allows
  * it and also moves focus with Tab and the arrow keys, which this stub ignores.
  */
 public boolean keyPressed(int keyCode, int scanCode, int modifiers) { if (keyCode == 256) { onClose(); return true; } return focused != null && focused.keyPressed(keyCode, scanCode, modifiers); }
 public boolean keyReleased(int keyCode, int scanCode, int modifiers) { return focused != null && focused.keyReleased(keyCode, scanCode, modifiers); }
 public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }
 public void onClose() { minecraft.setScreen(null); }
 protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) { renderables.add(widget); children.add(widget); return widget; }
 protected void setInitialFocus(GuiEventListener listener) { setFocused(listener); }
 public final void init(Minecraft minecraft, int width, int height) {
  this.minecraft = minecraft;
  font = minecraft.font;
  this.width = width;
  this.height = height;
  if (initialized) repositionElements(); else init();
  initialized = true;
 }
 protected void rebuildWidgets() { renderables.clear(); children.clear(); setFocused(null); init(); }
 protected void init() {}
 public void tick() {}
 public void removed() {}
 /**
  * Without a level this fills one flat colour, where Minecraft draws the title panorama, and
  * neither branch applies Minecraft's background blur.
  */
 public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  if (minecraft != null && minecraft.level != null) renderTransparentBackground(g); else g.fill(0, 0, width, height, 0xFF1E1E28);
 }
 public void renderTransparentBackground(GuiGraphics g) { g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010); }
 public boolean isPauseScreen() { return true; }
 public void resize(Minecraft minecraft, int width, int height) { this.width = width; this.height = height; repositionElements(); }
 protected void repositionElements() { rebuildWidgets(); }
 public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip) { setTooltipForNextRenderPass(tooltip, DefaultTooltipPositioner.INSTANCE, true); }
 public void setTooltipForNextRenderPass(Component tooltip) { setTooltipForNextRenderPass(List.of(tooltip.getVisualOrderText())); }
 public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip, ClientTooltipPositioner positioner, boolean override) {
  if (deferredTooltip == null || override) { deferredTooltip = tooltip; deferredPositioner = positioner; }
 }
}
