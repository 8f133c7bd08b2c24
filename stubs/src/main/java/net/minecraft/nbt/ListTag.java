// Stand-in for Minecraft 1.21.1 (ListTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
import java.util.*;
public class ListTag extends AbstractList<Tag> implements Tag {
 private final List<Tag> list;
 private byte type;
 public ListTag(List<Tag> list, byte type) { this.list = list; this.type = type; }
 public ListTag() { this(new ArrayList<>(), Tag.TAG_END); }
 @Override public byte getId() { return Tag.TAG_LIST; }
 public int getElementType() { return type; }
 /**
  * An end tag (id 0) is accepted as the first element here, while Minecraft rejects it.
  */
 private void check(Tag t) {
  if (list.isEmpty()) type = t.getId();
  else if (type != t.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
 }
 @Override public Tag get(int i) { return list.get(i); }
 @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
 @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
 @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = Tag.TAG_END; return t; }
 @Override public int size() { return list.size(); }
 public CompoundTag getCompound(int i) { return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
 public String getString(int i) { return i >= 0 && i < size() ? list.get(i).getAsString() : ""; }
 public double getDouble(int i) { return i >= 0 && i < size() && list.get(i) instanceof DoubleTag n ? n.getAsDouble() : 0.0; }
 public float getFloat(int i) { return i >= 0 && i < size() && list.get(i) instanceof FloatTag n ? n.getAsFloat() : 0.0F; }
 @Override public ListTag copy() { List<Tag> l = new ArrayList<>(); for (Tag t : list) l.add(t.copy()); return new ListTag(l, type); }
 @Override public String toString() { StringBuilder b = new StringBuilder("["); for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i)); return b.append(']').toString(); }
 @Override public boolean equals(Object o) { return this == o || (o instanceof ListTag l && list.equals(l.list)); }
 @Override public int hashCode() { return list.hashCode(); }
}
