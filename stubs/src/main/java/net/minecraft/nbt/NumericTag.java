// Stand-in for Minecraft 1.21.1 (NumericTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public abstract class NumericTag implements Tag {
 public abstract Number getAsNumber();
 public long getAsLong() { return getAsNumber() instanceof Double || getAsNumber() instanceof Float ? (long) Math.floor(getAsDouble()) : getAsNumber().longValue(); }
 public int getAsInt() { return (int) getAsLong(); }
 public short getAsShort() { return (short) getAsLong(); }
 public byte getAsByte() { return (byte) getAsLong(); }
 public double getAsDouble() { return getAsNumber().doubleValue(); }
 public float getAsFloat() { return getAsNumber().floatValue(); }
 @Override public String getAsString() { return String.valueOf(getAsNumber()); }
 /**
  * Number.equals makes distinct NaN tags equal and 0.0 unequal to -0.0, unlike Minecraft's ==.
  */
 @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }
 @Override public int hashCode() { return getAsNumber().hashCode(); }
}
