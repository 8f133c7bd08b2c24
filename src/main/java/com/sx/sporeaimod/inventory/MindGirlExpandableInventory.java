/*
 * A SimpleContainer that always has MAX_SLOTS slots. The supplier decides how many leading slots
 * can be used, and it is read on every call, so an unlock applies at once. Insert, find and
 * consume touch only unlocked slots, while save, load and drop cover every slot.
 * retryPendingRecovery moves items out of locked slots into free unlocked space.
 */
package com.sx.sporeaimod.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

// 固定 6 页 x 9 格的存储，只有前 unlockedSlots 格可用；锁定格里的物品保留，死亡时照样掉落
public class MindGirlExpandableInventory extends SimpleContainer {
    private final IntSupplier unlockedSlots;

    public MindGirlExpandableInventory(IntSupplier unlockedSlots) {
        super(MindGirlInventoryCapacity.MAX_SLOTS);
        this.unlockedSlots = unlockedSlots;
    }

    public int unlockedSlots() {
        // Clamps the supplier's value: a negative number gives 0 and anything above the size gives
        // the size.
        return Math.max(0, Math.min(getContainerSize(), unlockedSlots.getAsInt()));
    }

    public void saveInventory(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("MindInventory", ContainerHelper.saveAllItems(new CompoundTag(), getItems(), registries));
    }

    public void loadInventory(CompoundTag tag, HolderLookup.Provider registries) {
        // Clears first so that slots missing from the tag end up empty instead of keeping old
        // items.
        clearContent();
        ContainerHelper.loadAllItems(tag.getCompound("MindInventory"), getItems(), registries);
    }

    public Iterable<ItemStack> allContentsForDrop() {
        List<ItemStack> drops = new ArrayList<>();
        // Empties every slot, locked ones included, and marks the container changed once.
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = removeItemNoUpdate(i);
            if (!stack.isEmpty()) drops.add(stack);
        }
        setChanged();
        return drops;
    }

    // 先叠加到同类物品上，再放进空的已解锁格子；返回放不下的部分
    public ItemStack insertUnlocked(ItemStack stack) {
        // Works on a copy, so the caller's stack is never changed.
        ItemStack rest = stack.copy();
        int limit = unlockedSlots();
        // Merging runs in its own pass before empty slots are used. Example: slot 0 holds 60 of an
        // item with a max of 64 and 10 more arrive; 4 merge into slot 0 and 6 go to the first
        // empty unlocked slot.
        for (int i = 0; i < limit && !rest.isEmpty(); i++) {
            ItemStack current = getItem(i);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, rest)) {
                int moved = Math.min(getMaxStackSize(current) - current.getCount(), rest.getCount());
                if (moved > 0) {
                    current.grow(moved);
                    rest.shrink(moved);
                }
            }
        }
        for (int i = 0; i < limit && !rest.isEmpty(); i++) {
            // split puts at most one full stack in each empty slot, so a large remainder spreads
            // over several slots.
            if (getItem(i).isEmpty()) setItem(i, rest.split(getMaxStackSize(rest)));
        }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    public int findUnlocked(Predicate<ItemStack> predicate) {
        int limit = unlockedSlots();
        for (int i = 0; i < limit; i++) {
            // Returns the lowest matching unlocked index, or -1 when there is none.
            if (!getItem(i).isEmpty() && predicate.test(getItem(i))) return i;
        }
        return -1;
    }

    public boolean consumeOneUnlocked(int slot) {
        // An out-of-range slot, a locked slot or an empty slot gives false and removes nothing.
        if (slot < 0 || slot >= unlockedSlots() || getItem(slot).isEmpty()) return false;
        removeItem(slot, 1);
        return true;
    }

    // 锁定格里的物品（例如页数数据丢失后）搬回空出的已解锁格子；放不下的继续留在原处
    public void retryPendingRecovery() {
        // Starts at the first locked slot. Each item is taken out and inserted into unlocked
        // space, and whatever does not fit is put back in the same slot. Example: with 9 unlocked,
        // an item in slot 20 moves to a free slot among 0–8, or stays in slot 20 when none is
        // free.
        for (int i = unlockedSlots(); i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) setItem(i, insertUnlocked(removeItemNoUpdate(i)));
        }
    }
}
