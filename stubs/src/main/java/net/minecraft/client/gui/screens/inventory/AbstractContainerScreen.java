// Stand-in for Minecraft 1.21.1 (AbstractContainerScreen): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.client.gui.GuiGraphics;import net.minecraft.client.gui.screens.Screen;import net.minecraft.network.chat.Component;import net.minecraft.world.entity.player.Inventory;import net.minecraft.world.inventory.*;import net.minecraft.world.item.ItemStack;
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
 protected int imageWidth = 176, imageHeight = 166, leftPos, topPos;
 protected final T menu;
 protected final Component playerInventoryTitle;
 protected Slot hoveredSlot;
 public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) { super(title); this.menu = menu; playerInventoryTitle = playerInventory.getDisplayName(); }
 @Override protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
 @Override public boolean isPauseScreen() { return false; }
 protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);
 protected void containerTick() {}
 @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { renderTransparentBackground(g); renderBg(g, partialTick, mouseX, mouseY); }
 @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  super.render(g, mouseX, mouseY, partialTick);
  g.pose().pushPose();
  g.pose().translate((float) leftPos, (float) topPos, 0.0F);
  hoveredSlot = null;
  for (Slot slot : menu.slots) {
   if (!slot.isActive()) continue;
   g.renderItem(slot.getItem(), slot.x, slot.y);
   g.renderItemDecorations(font, slot.getItem(), slot.x, slot.y);
   if (hovering(slot, mouseX, mouseY)) { hoveredSlot = slot; g.fillGradient(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF, 0x80FFFFFF); }
  }
  renderLabels(g, mouseX, mouseY);
  ItemStack carried = menu.getCarried();
  g.renderItem(carried, mouseX - leftPos - 8, mouseY - topPos - 8);
  g.renderItemDecorations(font, carried, mouseX - leftPos - 8, mouseY - topPos - 8);
  g.pose().popPose();
 }
 protected void renderTooltip(GuiGraphics g, int x, int y) { if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) g.renderTooltip(font, hoveredSlot.getItem(), x, y); }
 protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) { g.drawString(font, title, 8, 6, 0x404040, false); g.drawString(font, playerInventoryTitle, 8, imageHeight - 94, 0x404040, false); }
 private boolean hovering(Slot slot, double mouseX, double mouseY) {
  double rx = mouseX - leftPos, ry = mouseY - topPos;
  return rx >= slot.x - 1 && rx < slot.x + 17 && ry >= slot.y - 1 && ry < slot.y + 17;
 }
 /**
  * Every slot click is sent as a plain pickup, while Minecraft also turns shift-clicks into quick
  * moves, spreads stacks when dragging across slots and gathers matching items on a double-click.
  */
 @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
  if (super.mouseClicked(mouseX, mouseY, button)) return true;
  Slot slot = menu.slots.stream().filter(s -> s.isActive() && hovering(s, mouseX, mouseY)).findFirst().orElse(null);
  boolean outside = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
  if (slot != null) slotClicked(slot.index, button);
  else if (outside && !menu.getCarried().isEmpty()) slotClicked(-999, button);
  return slot != null || !outside;
 }
 private void slotClicked(int slotId, int mouseButton) {
  if (minecraft.gameMode != null) minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, mouseButton, ClickType.PICKUP, minecraft.player);
 }
 /**
  * Only Escape and the inventory key are handled, while Minecraft also swaps items with the hotbar
  * number keys and drops them with the drop key.
  */
 @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
  if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
  if (!minecraft.options.keyInventory.matches(keyCode, scanCode)) return false;
  onClose();
  return true;
 }
 @Override public final void tick() {
  if (minecraft.player != null && minecraft.player.isAlive() && !minecraft.player.isRemoved()) containerTick();
  else if (minecraft.player != null) minecraft.player.closeContainer();
 }
 @Override public void removed() {
  if (minecraft.player == null) return;
  menu.setCarried(ItemStack.EMPTY);
  menu.removed(minecraft.player);
 }
 @Override public void onClose() {
  if (minecraft.player != null) minecraft.player.closeContainer();
  super.onClose();
 }
}
