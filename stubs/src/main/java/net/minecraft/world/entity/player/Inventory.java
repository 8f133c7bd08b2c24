// Stand-in for Minecraft 1.21.1 (player inventory): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.player;
import java.util.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.network.chat.*;import net.minecraft.world.*;import net.minecraft.world.item.*;
public class Inventory implements Container, Nameable {
 public static final int INVENTORY_SIZE = 36;
 public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY), armor = NonNullList.withSize(4, ItemStack.EMPTY), offhand = NonNullList.withSize(1, ItemStack.EMPTY);
 private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
 private static final int[] BASE = {0, 100, 150};
 public int selected;
 public final Player player;
 public Inventory(Player p) { player = p; }
 public static boolean isHotbarSlot(int s) { return s >= 0 && s < 9; }
 public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
 public boolean add(ItemStack s) {
  if (s.isEmpty()) return false;
  int before = s.getCount();
  List<ItemStack> order = new ArrayList<>(items); order.add(0, offhand.get(0)); order.add(0, getSelected());
  for (ItemStack d : order) if (!s.isEmpty() && !d.isEmpty() && ItemStack.isSameItemSameComponents(d, s)) { int m = Math.min(s.getCount(), getMaxStackSize(d) - d.getCount()); if (m > 0) { d.grow(m); s.shrink(m); } }
  for (int i = 0; i < items.size() && !s.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, s.split(getMaxStackSize(s)));
  // Minecraft empties the stack for a player with infinite materials only when nothing at all was
  // added; here any leftover is discarded.
  if (!s.isEmpty() && player.hasInfiniteMaterials()) s.setCount(0);
  return s.getCount() < before;
 }
 public void tick() { for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) if (!l.get(i).isEmpty()) l.get(i).inventoryTick(player.level(), player, i, selected == i); }
 private NonNullList<ItemStack> compartment(int[] s) { if (s[0] >= 0) for (NonNullList<ItemStack> l : compartments) { if (s[0] < l.size()) return l; s[0] -= l.size(); } return null; }
 public int getContainerSize() { return 41; }
 public boolean isEmpty() { for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false; return true; }
 public ItemStack getItem(int i) { int[] s = {i}; NonNullList<ItemStack> l = compartment(s); return l == null ? ItemStack.EMPTY : l.get(s[0]); }
 public ItemStack removeItem(int i, int n) { int[] s = {i}; NonNullList<ItemStack> l = compartment(s); return l == null ? ItemStack.EMPTY : ContainerHelper.removeItem(l, s[0], n); }
 public ItemStack removeItemNoUpdate(int i) { ItemStack r = getItem(i); setItem(i, ItemStack.EMPTY); return r; }
 public void setItem(int i, ItemStack st) { int[] s = {i}; NonNullList<ItemStack> l = compartment(s); if (l != null) l.set(s[0], st); }
 /**
  * Does nothing here; Minecraft increments the change counter that getTimesChanged returns.
  */
 public void setChanged() {}
 public boolean stillValid(Player p) { return player.isAlive() && player.distanceToSqr(p) <= 64; }
 public void clearContent() { for (List<ItemStack> l : compartments) l.clear(); }
 public Component getName() { return Component.translatable("container.inventory"); }
 public ListTag save(ListTag list) {
  for (int c = 0; c < 3; c++) for (int i = 0; i < compartments.get(c).size(); i++) { ItemStack s = compartments.get(c).get(i); if (s.isEmpty()) continue; CompoundTag t = new CompoundTag(); t.putByte("Slot", (byte) (BASE[c] + i)); list.add(s.save(player.registryAccess(), t)); }
  return list;
 }
 public void load(ListTag list) {
  clearContent();
  for (int i = 0; i < list.size(); i++) {
   CompoundTag t = list.getCompound(i); int slot = t.getByte("Slot") & 255;
   for (int c = 2; c >= 0; c--) if (slot >= BASE[c]) { if (slot - BASE[c] < compartments.get(c).size()) compartments.get(c).set(slot - BASE[c], ItemStack.parse(player.registryAccess(), t).orElse(ItemStack.EMPTY)); break; }
  }
 }
}
