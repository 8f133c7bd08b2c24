// Stand-in for Minecraft 1.21.1 (IntArrayTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
import java.util.*;
/**
 * Not a List of IntTag, unlike Minecraft's.
 */
public class IntArrayTag implements Tag {
 private final int[] data;
 public IntArrayTag(int[] data) { this.data = data; }
 public int[] getAsIntArray() { return data; }
 public int size() { return data.length; }
 @Override public byte getId() { return Tag.TAG_INT_ARRAY; }
 @Override public IntArrayTag copy() { return new IntArrayTag(data.clone()); }
 @Override public String toString() { return "[I;" + Arrays.toString(data).replace("[", "").replace(" ", ""); }
 @Override public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(a.data, data); }
 @Override public int hashCode() { return Arrays.hashCode(data); }
}
