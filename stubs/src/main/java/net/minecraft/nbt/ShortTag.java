// Stand-in for Minecraft 1.21.1 (ShortTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public class ShortTag extends NumericTag {
 private final short data;
 ShortTag(short data) { this.data = data; }
 public static ShortTag valueOf(short data) { return new ShortTag(data); }
 @Override public byte getId() { return Tag.TAG_SHORT; }
 @Override public ShortTag copy() { return this; }
 @Override public Number getAsNumber() { return data; }
 @Override public String toString() { return data + "s"; }
}
