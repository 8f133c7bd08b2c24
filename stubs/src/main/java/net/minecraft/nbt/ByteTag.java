// Stand-in for Minecraft 1.21.1 (ByteTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public class ByteTag extends NumericTag {
 public static final ByteTag ZERO = new ByteTag((byte) 0), ONE = new ByteTag((byte) 1);
 public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }
 private final byte data;
 ByteTag(byte data) { this.data = data; }
 /**
  * Each call makes a new tag, while Minecraft returns one cached instance per byte value.
  */
 public static ByteTag valueOf(byte data) { return new ByteTag(data); }
 @Override public byte getId() { return Tag.TAG_BYTE; }
 @Override public ByteTag copy() { return this; }
 @Override public Number getAsNumber() { return data; }
 @Override public String toString() { return data + "b"; }
}
