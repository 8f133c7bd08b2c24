// Stand-in for Minecraft 1.21.1 (AbstractContainerMenu): plain in-memory version for the spore_ai host (no quick-craft dragging).
package net.minecraft.world.inventory;
import java.util.*;import net.minecraft.core.*;import net.minecraft.world.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;
public abstract class AbstractContainerMenu {
 public final NonNullList<Slot> slots = NonNullList.create();
 public final int containerId;
 private final MenuType<?> menuType;
 private ItemStack carried = ItemStack.EMPTY;
 private int stateId;
 protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
 public MenuType<?> getType() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }
 public abstract ItemStack quickMoveStack(Player player, int index);
 public abstract boolean stillValid(Player player);
 protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
 private final List<DataSlot> dataSlots = new ArrayList<>();
 protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
 public void setData(int id, int value) { if (id >= 0 && id < dataSlots.size()) dataSlots.get(id).set(value); }
 // stand-in: what ClientboundContainerSetDataPacket carries from the server's menu to the client's
 public void copyDataFrom(AbstractContainerMenu server) { for (int i = 0; i < server.dataSlots.size(); i++) setData(i, server.dataSlots.get(i).get()); }
 public Slot getSlot(int index) { return slots.get(index); }
 public NonNullList<ItemStack> getItems() { NonNullList<ItemStack> out = NonNullList.create(); for (Slot s : slots) out.add(s.getItem()); return out; }
 public ItemStack getCarried() { return carried; }
 public void setCarried(ItemStack stack) { carried = stack == null ? ItemStack.EMPTY : stack; }
 public int getStateId() { return stateId; }
 /**
  * Empty here; Minecraft compares slots, the carried stack and data slots with the last values
  * sent and pushes changes to the client.
  */
 public void broadcastChanges() {}
 public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) { for (int i = 0; i < items.size() && i < slots.size(); i++) getSlot(i).set(items.get(i)); this.carried = carried; this.stateId = stateId; }
 public void removed(Player player) { if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried, false); carried = ItemStack.EMPTY; }
 /**
  * THROW, CLONE and PICKUP_ALL clicks fall through and do nothing here, though Minecraft acts on
  * each.
  */
 public void clicked(int slotId, int button, ClickType type, Player player) {
  if (type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) {
   if (button != 0 && button != 1) return;
   if (slotId == -999) { if (!carried.isEmpty()) player.drop(button == 0 ? carried.copyAndClear() : carried.split(1), true); return; }
   if (slotId < 0) return;
   Slot slot = slots.get(slotId);
   if (type == ClickType.QUICK_MOVE) {
    if (!slot.mayPickup(player)) return;
    ItemStack moved = quickMoveStack(player, slotId);
    while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
    return;
   }
   ItemStack inSlot = slot.getItem();
   if (inSlot.isEmpty()) {
    if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
   } else if (slot.mayPickup(player)) {
    if (carried.isEmpty()) {
     int n = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
     carried = slot.safeTake(n, Integer.MAX_VALUE, player);
    } else if (slot.mayPlace(carried)) {
     if (ItemStack.isSameItemSameComponents(inSlot, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
     else if (carried.getCount() <= slot.getMaxStackSize(carried)) { ItemStack old = inSlot; slot.setByPlayer(carried); carried = old; }
    } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
     ItemStack taken = slot.safeTake(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player);
     carried.grow(taken.getCount());
    }
   }
   slot.setChanged();
  } else if (type == ClickType.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
   Slot slot = slots.get(slotId);
   Container inv = player.getInventory();
   ItemStack hot = inv.getItem(button), cur = slot.getItem();
   if (hot.isEmpty() && cur.isEmpty()) return;
   if (hot.isEmpty()) { if (slot.mayPickup(player)) { inv.setItem(button, cur); slot.setByPlayer(ItemStack.EMPTY); slot.onTake(player, cur); } }
   else if (cur.isEmpty()) { if (slot.mayPlace(hot)) { int max = slot.getMaxStackSize(hot); slot.setByPlayer(hot.split(Math.min(max, hot.getCount()))); } }
   else if (slot.mayPickup(player) && slot.mayPlace(hot) && hot.getCount() <= slot.getMaxStackSize(hot)) { slot.setByPlayer(hot); inv.setItem(button, cur); slot.onTake(player, cur); }
  }
 }
 protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
  boolean moved = false;
  if (stack.isStackable()) {
   for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
    Slot slot = slots.get(i);
    ItemStack cur = slot.getItem();
    if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(stack, cur)) {
     int max = slot.getMaxStackSize(cur);
     int total = cur.getCount() + stack.getCount();
     if (total <= max) { stack.setCount(0); cur.setCount(total); slot.setChanged(); moved = true; }
     else if (cur.getCount() < max) { stack.shrink(max - cur.getCount()); cur.setCount(max); slot.setChanged(); moved = true; }
    }
   }
  }
  if (!stack.isEmpty()) {
   for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
    Slot slot = slots.get(i);
    if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
     int max = slot.getMaxStackSize(stack);
     slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
     slot.setChanged();
     moved = true;
     break;
    }
   }
  }
  return moved;
 }
}
