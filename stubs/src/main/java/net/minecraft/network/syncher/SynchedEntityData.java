// Stand-in for Minecraft 1.21.1 (SynchedEntityData): plain in-memory version for the spore_ai host (values kept in one process, no packets).
package net.minecraft.network.syncher;
import java.util.*;
public class SynchedEntityData {
 private static final Map<Class<?>, Integer> IDS = new HashMap<>();
 private final SyncedDataHolder entity;
 private final Object[] values;
 private final boolean[] defined;
 SynchedEntityData(SyncedDataHolder e, Object[] v, boolean[] d) { entity = e; values = v; defined = d; }
 public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> c, EntityDataSerializer<T> s) {
  int id = 0;
  for (Class<?> k = c; k != null; k = k.getSuperclass()) if (IDS.containsKey(k)) { id = IDS.get(k) + 1; break; }
  if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
  IDS.put(c, id);
  return s.createAccessor(id);
 }
 private int check(EntityDataAccessor<?> k) { if (!hasItem(k)) throw new IllegalArgumentException("Data value id not defined: " + k.id() + " in " + entity.getClass().getSimpleName()); return k.id(); }
 public boolean hasItem(EntityDataAccessor<?> k) { return k.id() < defined.length && defined[k.id()]; }
 @SuppressWarnings("unchecked") public <T> T get(EntityDataAccessor<T> k) { return (T) values[check(k)]; }
 public <T> void set(EntityDataAccessor<T> k, T v) { set(k, v, false); }
 public <T> void set(EntityDataAccessor<T> k, T v, boolean force) { int id = check(k); if (force || !Objects.equals(v, values[id])) { values[id] = v; entity.onSyncedDataUpdated(k); } }
 public static class Builder {
  private final SyncedDataHolder entity;
  private final Object[] values = new Object[255];
  private final boolean[] defined = new boolean[255];
  public Builder(SyncedDataHolder e) { entity = e; }
  public <T> Builder define(EntityDataAccessor<T> k, T v) { if (defined[k.id()]) throw new IllegalArgumentException("Duplicate id value for " + k.id() + "!"); defined[k.id()] = true; values[k.id()] = v; return this; }
  /**
   * Minecraft's build throws when any id up to the class's highest is left undefined, but this
   * stub accepts gaps.
   */
  public SynchedEntityData build() { return new SynchedEntityData(entity, values, defined); }
 }
}
