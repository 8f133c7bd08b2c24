// Stand-in for Minecraft 1.21.1 (CustomData): plain in-memory version for the spore_ai host.
package net.minecraft.world.item.component;
import net.minecraft.nbt.*;
public final class CustomData {
 public static final CustomData EMPTY = new CustomData(new CompoundTag());
 private final CompoundTag tag;
 private CustomData(CompoundTag tag) { this.tag = tag; }
 public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
 public CompoundTag copyTag() { return tag.copy(); }
 @Override public boolean equals(Object o) { return o == this || o instanceof CustomData d && tag.equals(d.tag); }
 @Override public int hashCode() { return tag.hashCode(); }
 @Override public String toString() { return tag.toString(); }
}
