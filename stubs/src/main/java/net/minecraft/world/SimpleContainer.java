// Stand-in for Minecraft 1.21.1 (simple container): plain in-memory version for the spore_ai host.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> items;
    private List<ContainerListener> listeners;

    public SimpleContainer(int size) { this.size = size; this.items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public SimpleContainer(ItemStack... stacks) { this.size = stacks.length; this.items = NonNullList.of(ItemStack.EMPTY, stacks); }

    public void addListener(ContainerListener l) { if (listeners == null) listeners = new ArrayList<>(); listeners.add(l); }
    public void removeListener(ContainerListener l) { if (listeners != null) listeners.remove(l); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    public List<ItemStack> removeAllItems() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < size; i++) if (!items.get(i).isEmpty()) { out.add(items.get(i)); items.set(i, ItemStack.EMPTY); }
        setChanged();
        return out;
    }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack r = ContainerHelper.removeItem(items, slot, amount);
        if (!r.isEmpty()) setChanged();
        return r;
    }
    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, rest)) {
                int t = Math.min(getMaxStackSize(s) - s.getCount(), rest.getCount());
                if (t > 0) { s.grow(t); rest.shrink(t); }
            }
        }
        for (int i = 0; i < size && !rest.isEmpty(); i++) if (items.get(i).isEmpty()) { items.set(i, rest.copyAndClear()); }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = items.get(slot);
        if (s.isEmpty()) return ItemStack.EMPTY;
        items.set(slot, ItemStack.EMPTY);
        return s;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.isEmpty() && stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
        setChanged();
    }
    @Override public int getContainerSize() { return size; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public void setChanged() { if (listeners != null) for (ContainerListener l : new ArrayList<>(listeners)) l.containerChanged(this); }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { items.clear(); setChanged(); }
    public NonNullList<ItemStack> getItems() { return items; }
    @Override public String toString() { return items.stream().filter(Predicate.not(ItemStack::isEmpty)).toList().toString(); }
}
