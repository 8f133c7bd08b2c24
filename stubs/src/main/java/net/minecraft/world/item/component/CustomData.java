// Stand-in for Minecraft 1.21.1 (CustomData): plain in-memory version for the spore_ai host.
package net.minecraft.world.item.component;

import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        if (tag.isEmpty()) stack.remove(type); else stack.set(type, of(tag));
    }
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> op) {
        CompoundTag t = stack.getOrDefault(type, EMPTY).copyTag();
        op.accept(t);
        set(type, stack, t);
    }
    public CompoundTag copyTag() { return tag.copy(); }
    @Deprecated public CompoundTag getUnsafe() { return tag; }
    public boolean isEmpty() { return tag.isEmpty(); }
    public boolean contains(String key) { return tag.contains(key); }
    public CustomData update(Consumer<CompoundTag> op) { CompoundTag t = tag.copy(); op.accept(t); return new CustomData(t); }
    public boolean matchedBy(CompoundTag other) { for (String k : other.getAllKeys()) if (!other.get(k).equals(tag.get(k))) return false; return true; }
    @Override public boolean equals(Object o) { return o == this || o instanceof CustomData d && tag.equals(d.tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}
