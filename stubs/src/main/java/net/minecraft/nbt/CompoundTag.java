// Stand-in for Minecraft 1.21.1 (CompoundTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
import java.util.*;
public class CompoundTag implements Tag {
 private final Map<String, Tag> tags;
 protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }
 public CompoundTag() { this(new HashMap<>()); }
 @Override public byte getId() { return Tag.TAG_COMPOUND; }
 public Set<String> getAllKeys() { return tags.keySet(); }
 public boolean isEmpty() { return tags.isEmpty(); }
 public Tag put(String key, Tag value) { if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key); return tags.put(key, value); }
 public void putByte(String k, byte v) { tags.put(k, ByteTag.valueOf(v)); }
 public void putInt(String k, int v) { tags.put(k, IntTag.valueOf(v)); }
 public void putLong(String k, long v) { tags.put(k, LongTag.valueOf(v)); }
 public void putFloat(String k, float v) { tags.put(k, FloatTag.valueOf(v)); }
 public void putDouble(String k, double v) { tags.put(k, DoubleTag.valueOf(v)); }
 public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }
 public void putBoolean(String k, boolean v) { tags.put(k, ByteTag.valueOf(v)); }
 public void putIntArray(String k, int[] v) { tags.put(k, new IntArrayTag(v)); }
 public void putUUID(String k, UUID v) { tags.put(k, NbtUtils.createUUID(v)); }
 public UUID getUUID(String k) { return NbtUtils.loadUUID(get(k)); }
 public boolean hasUUID(String k) { return get(k) instanceof IntArrayTag a && a.size() == 4; }
 public Tag get(String k) { return tags.get(k); }
 public byte getTagType(String k) { Tag t = tags.get(k); return t == null ? Tag.TAG_END : t.getId(); }
 public boolean contains(String k) { return tags.containsKey(k); }
 public boolean contains(String k, int type) { int t = getTagType(k); return t == type || (type == Tag.TAG_ANY_NUMERIC && t >= Tag.TAG_BYTE && t <= Tag.TAG_DOUBLE); }
 private NumericTag num(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }
 public byte getByte(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsByte(); }
 public int getInt(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsInt(); }
 public long getLong(String k) { NumericTag n = num(k); return n == null ? 0L : n.getAsLong(); }
 public float getFloat(String k) { NumericTag n = num(k); return n == null ? 0.0F : n.getAsFloat(); }
 public double getDouble(String k) { NumericTag n = num(k); return n == null ? 0.0 : n.getAsDouble(); }
 public boolean getBoolean(String k) { return getByte(k) != 0; }
 public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }
 public int[] getIntArray(String k) { return tags.get(k) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
 public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
 public ListTag getList(String k, int type) { if (tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l; return new ListTag(); }
 public void remove(String k) { tags.remove(k); }
 @Override public CompoundTag copy() { Map<String, Tag> m = new HashMap<>(); tags.forEach((k, v) -> m.put(k, v.copy())); return new CompoundTag(m); }
 @Override public String toString() {
  StringBuilder b = new StringBuilder("{");
  List<String> keys = new ArrayList<>(tags.keySet());
  Collections.sort(keys);
  for (String k : keys) { if (b.length() > 1) b.append(','); b.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quoteAndEscape(k)).append(':').append(tags.get(k)); }
  return b.append('}').toString();
 }
 @Override public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && tags.equals(c.tags)); }
 @Override public int hashCode() { return tags.hashCode(); }
}
