// Stand-in for Minecraft 1.21.1 (simple container): plain in-memory version for the spore_ai host.
package net.minecraft.world;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;
public class SimpleContainer implements Container {
 public final NonNullList<ItemStack> items;
 public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }
 public ItemStack getItem(int i) { return i >= 0 && i < items.size() ? items.get(i) : ItemStack.EMPTY; }
 public ItemStack removeItem(int i, int n) { return ContainerHelper.removeItem(items, i, n); }
 public ItemStack removeItemNoUpdate(int i) { ItemStack s = items.get(i); items.set(i, ItemStack.EMPTY); return s; }
 public void setItem(int i, ItemStack s) { items.set(i, s); if (s.getCount() > getMaxStackSize(s)) s.setCount(getMaxStackSize(s)); }
 public int getContainerSize() { return items.size(); }
 public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
 /**
  * Empty in this stub; Minecraft's SimpleContainer calls its registered listeners, which this
  * class does not keep.
  */
 public void setChanged() {}
 public boolean stillValid(Player p) { return true; }
 public void clearContent() { items.clear(); }
 public NonNullList<ItemStack> getItems() { return items; }
 public String toString() { return items.stream().filter(s -> !s.isEmpty()).toList().toString(); }
}
