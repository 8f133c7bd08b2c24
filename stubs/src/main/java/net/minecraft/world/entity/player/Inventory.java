// Stand-in for Minecraft 1.21.1 (player inventory): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Nameable {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;
    private static final int SELECTION_SIZE = 9;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public static int getSelectionSize() { return SELECTION_SIZE; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    public ItemStack getArmor(int slot) { return armor.get(slot); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }
    // merges into matching stacks (selected, offhand, then main), then fills free slots; the stack keeps what did not fit
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        java.util.List<ItemStack> order = new java.util.ArrayList<>();
        order.add(getSelected()); order.add(offhand.get(0)); order.addAll(items);
        for (ItemStack dest : order) {
            if (stack.isEmpty()) break;
            if (dest.isEmpty() || !ItemStack.isSameItemSameComponents(dest, stack)) continue;
            int move = Math.min(stack.getCount(), getMaxStackSize(dest) - dest.getCount());
            if (move > 0) { dest.grow(move); stack.shrink(move); }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (!items.get(i).isEmpty()) continue;
            items.set(i, stack.split(getMaxStackSize(stack)));
        }
        if (!stack.isEmpty() && player.hasInfiniteMaterials()) stack.setCount(0);
        setChanged();
        return stack.getCount() < before;
    }
    public boolean add(int slot, ItemStack stack) {
        if (slot < 0) return add(stack);
        if (!getItem(slot).isEmpty()) return false;
        setItem(slot, stack.copyAndClear());
        return true;
    }
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }
    public boolean contains(ItemStack stack) {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }
    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) if (l.get(i) == stack) { l.set(i, ItemStack.EMPTY); return; }
    }
    public void tick() {
        for (NonNullList<ItemStack> l : compartments)
            for (int i = 0; i < l.size(); i++) if (!l.get(i).isEmpty()) l.get(i).inventoryTick(player.level(), player, i, selected == i);
    }
    public void dropAll() {
        for (NonNullList<ItemStack> l : compartments)
            for (int i = 0; i < l.size(); i++) if (!l.get(i).isEmpty()) { player.drop(l.get(i), true, false); l.set(i, ItemStack.EMPTY); }
    }
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
    public int getTimesChanged() { return timesChanged; }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) { if (slot[0] < l.size()) return l; slot[0] -= l.size(); }
        return null;
    }
    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() { for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { int[] s = {slot}; NonNullList<ItemStack> l = slot < 0 ? null : compartment(s); return l == null ? ItemStack.EMPTY : l.get(s[0]); }
    @Override public ItemStack removeItem(int slot, int amount) { int[] s = {slot}; NonNullList<ItemStack> l = compartment(s); return l == null ? ItemStack.EMPTY : ContainerHelper.removeItem(l, s[0], amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        int[] s = {slot}; NonNullList<ItemStack> l = compartment(s);
        if (l == null || l.get(s[0]).isEmpty()) return ItemStack.EMPTY;
        ItemStack r = l.get(s[0]); l.set(s[0], ItemStack.EMPTY); return r;
    }
    @Override public void setItem(int slot, ItemStack stack) { int[] s = {slot}; NonNullList<ItemStack> l = compartment(s); if (l != null) l.set(s[0], stack); }
    @Override public void setChanged() { timesChanged++; }
    @Override public boolean stillValid(Player p) { return player.isAlive() && player.distanceToSqr(p) <= 64.0; }
    @Override public void clearContent() { for (List<ItemStack> l : compartments) l.clear(); }
    @Override public Component getName() { return Component.translatable("container.inventory"); }
    public int countItem(Item item) { int n = 0; for (List<ItemStack> l : compartments) for (ItemStack s : l) if (s.is(item)) n += s.getCount(); return n; }

    public ListTag save(ListTag list) {
        for (int i = 0; i < items.size(); i++) addSlot(list, i, items.get(i));
        for (int i = 0; i < armor.size(); i++) addSlot(list, i + 100, armor.get(i));
        for (int i = 0; i < offhand.size(); i++) addSlot(list, i + 150, offhand.get(i));
        return list;
    }
    private void addSlot(ListTag list, int slot, ItemStack stack) {
        if (stack.isEmpty()) return;
        CompoundTag tag = new CompoundTag();
        tag.putByte("Slot", (byte) slot);
        list.add(stack.save(player.registryAccess(), tag));
    }
    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parse(player.registryAccess(), tag).orElse(ItemStack.EMPTY);
            if (slot < items.size()) items.set(slot, stack);
            else if (slot >= 100 && slot < armor.size() + 100) armor.set(slot - 100, stack);
            else if (slot >= 150 && slot < offhand.size() + 150) offhand.set(slot - 150, stack);
        }
    }
}
