// Stand-in for Minecraft 1.21.1 (LongArrayTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
import java.util.*;
public class LongArrayTag implements Tag {
 private final long[] data;
 public LongArrayTag(long[] data) { this.data = data; }
 public long[] getAsLongArray() { return data; }
 @Override public byte getId() { return Tag.TAG_LONG_ARRAY; }
 @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
 /**
  * Elements print without the L suffix that Minecraft's SNBT form adds to each.
  */
 @Override public String toString() { return "[L;" + Arrays.toString(data).replace("[", "").replace(" ", ""); }
 @Override public boolean equals(Object o) { return o instanceof LongArrayTag a && Arrays.equals(a.data, data); }
 @Override public int hashCode() { return Arrays.hashCode(data); }
}
