// Stand-in for Minecraft 1.21.1 (IntTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public class IntTag extends NumericTag {
 private final int data;
 IntTag(int data) { this.data = data; }
 public static IntTag valueOf(int data) { return new IntTag(data); }
 @Override public byte getId() { return Tag.TAG_INT; }
 @Override public IntTag copy() { return this; }
 @Override public Number getAsNumber() { return data; }
 @Override public String toString() { return data + ""; }
}
