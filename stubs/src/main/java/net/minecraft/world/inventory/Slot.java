// Stand-in for Minecraft 1.21.1 (Slot): plain in-memory version for the spore_ai host.
package net.minecraft.world.inventory;
import net.minecraft.world.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;
public class Slot {
 private final int slot;
 public final Container container;
 public int index;
 public final int x, y;
 public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; this.x = x; this.y = y; }
 public void onTake(Player player, ItemStack stack) { setChanged(); }
 public boolean mayPlace(ItemStack stack) { return true; }
 public boolean mayPickup(Player player) { return true; }
 public boolean isActive() { return true; }
 public ItemStack getItem() { return container.getItem(slot); }
 public boolean hasItem() { return !getItem().isEmpty(); }
 public void setByPlayer(ItemStack stack) { setByPlayer(stack, getItem()); }
 public void setByPlayer(ItemStack newStack, ItemStack oldStack) { set(newStack); }
 public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
 public void setChanged() { container.setChanged(); }
 public int getMaxStackSize() { return container.getMaxStackSize(); }
 public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
 public ItemStack remove(int amount) { return container.removeItem(slot, amount); }
 public ItemStack safeTake(int count, int decrement, Player player) {
  if (!mayPickup(player) || !mayPlace(getItem()) && decrement < getItem().getCount()) return ItemStack.EMPTY;
  ItemStack out = remove(Math.min(count, decrement));
  if (out.isEmpty()) return ItemStack.EMPTY;
  if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY, out);
  onTake(player, out);
  return out;
 }
 public ItemStack safeInsert(ItemStack stack, int increment) {
  if (stack.isEmpty() || !mayPlace(stack)) return stack;
  ItemStack cur = getItem();
  int n = Math.min(Math.min(increment, stack.getCount()), getMaxStackSize(stack) - cur.getCount());
  if (n <= 0) return stack;
  if (cur.isEmpty()) setByPlayer(stack.split(n));
  else if (ItemStack.isSameItemSameComponents(cur, stack)) { stack.shrink(n); cur.grow(n); set(cur); }
  return stack;
 }
}
