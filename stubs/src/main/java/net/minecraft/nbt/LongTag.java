// Stand-in for Minecraft 1.21.1 (LongTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public class LongTag extends NumericTag {
 private final long data;
 LongTag(long data) { this.data = data; }
 public static LongTag valueOf(long data) { return new LongTag(data); }
 @Override public byte getId() { return Tag.TAG_LONG; }
 @Override public LongTag copy() { return this; }
 @Override public Number getAsNumber() { return data; }
 @Override public String toString() { return data + "L"; }
}
