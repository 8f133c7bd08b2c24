// Stand-in for Minecraft 1.21.1 (NonNullList): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;
public class NonNullList<E> extends AbstractList<E> {
 private final List<E> list;
 private final E defaultValue;
 protected NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }
 public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
 /**
  * Backed by a growable ArrayList, so add and remove work on lists from withSize and of. Minecraft
  * backs these with a fixed-size list that throws on both.
  */
 public static <E> NonNullList<E> withSize(int size, E def) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(def))), def); }
 @SafeVarargs public static <E> NonNullList<E> of(E def, E... values) { return new NonNullList<>(new ArrayList<>(Arrays.asList(values)), def); }
 @Override public E get(int i) { return list.get(i); }
 @Override public E set(int i, E v) { return list.set(i, Objects.requireNonNull(v)); }
 @Override public void add(int i, E v) { list.add(i, Objects.requireNonNull(v)); }
 @Override public E remove(int i) { return list.remove(i); }
 @Override public int size() { return list.size(); }
 @Override public void clear() { if (defaultValue == null) list.clear(); else Collections.fill(list, defaultValue); }
}
