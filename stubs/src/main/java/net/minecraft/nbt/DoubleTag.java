// Stand-in for Minecraft 1.21.1 (DoubleTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public class DoubleTag extends NumericTag {
 private final double data;
 DoubleTag(double data) { this.data = data; }
 public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
 @Override public byte getId() { return Tag.TAG_DOUBLE; }
 @Override public DoubleTag copy() { return this; }
 @Override public Number getAsNumber() { return data; }
 @Override public String toString() { return data + "d"; }
}
