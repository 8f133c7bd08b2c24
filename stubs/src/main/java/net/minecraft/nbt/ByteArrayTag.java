// Stand-in for Minecraft 1.21.1 (ByteArrayTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
import java.util.*;
public class ByteArrayTag implements Tag {
 private final byte[] data;
 public ByteArrayTag(byte[] data) { this.data = data; }
 public byte[] getAsByteArray() { return data; }
 @Override public byte getId() { return Tag.TAG_BYTE_ARRAY; }
 @Override public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }
 /**
  * Elements print with no B suffix, so bytes {1,2} give [B;1,2], whereas Minecraft's SNBT writes
  * [B;1B,2B].
  */
 @Override public String toString() { return "[B;" + Arrays.toString(data).replace("[", "").replace(" ", ""); }
 @Override public boolean equals(Object o) { return o instanceof ByteArrayTag a && Arrays.equals(a.data, data); }
 @Override public int hashCode() { return Arrays.hashCode(data); }
}
