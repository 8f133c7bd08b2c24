// Stand-in for Minecraft 1.21.1 (container helper): plain in-memory version for the spore_ai host.
package net.minecraft.world;
import java.util.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.world.item.*;
public class ContainerHelper {
 public static ItemStack removeItem(List<ItemStack> l, int i, int n) { return i >= 0 && i < l.size() && !l.get(i).isEmpty() && n > 0 ? l.get(i).split(n) : ItemStack.EMPTY; }
 public static CompoundTag saveAllItems(CompoundTag t, NonNullList<ItemStack> items, HolderLookup.Provider r) { return saveAllItems(t, items, true, r); }
 public static CompoundTag saveAllItems(CompoundTag t, NonNullList<ItemStack> items, boolean always, HolderLookup.Provider r) {
  ListTag l = new ListTag();
  for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) { CompoundTag e = new CompoundTag(); e.putByte("Slot", (byte) i); l.add(items.get(i).save(r, e)); }
  if (!l.isEmpty() || always) t.put("Items", l);
  return t;
 }
 public static void loadAllItems(CompoundTag t, NonNullList<ItemStack> items, HolderLookup.Provider r) {
  ListTag l = t.getList("Items", 10);
  for (int i = 0; i < l.size(); i++) { int s = l.getCompound(i).getByte("Slot") & 255; if (s < items.size()) items.set(s, ItemStack.parse(r, l.getCompound(i)).orElse(ItemStack.EMPTY)); }
 }
}
