// Stand-in for Minecraft 1.21.1 (SynchedEntityData): plain in-memory version for the spore_ai host (values kept in one process, no packets).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_REGISTRY = new HashMap<>();
    private final SyncedDataHolder entity;
    private final Object[] values;
    private final boolean[] defined;
    private boolean isDirty;

    SynchedEntityData(SyncedDataHolder entity, Object[] values, boolean[] defined) { this.entity = entity; this.values = values; this.defined = defined; }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_REGISTRY) {
            int id = 0;
            if (ID_REGISTRY.containsKey(clazz)) id = ID_REGISTRY.get(clazz) + 1;
            else for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                if (ID_REGISTRY.containsKey(c)) { id = ID_REGISTRY.get(c) + 1; break; }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_REGISTRY.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    private int check(EntityDataAccessor<?> key) {
        if (!hasItem(key)) throw new IllegalArgumentException("Data value id not defined: " + key.id() + " in " + entity.getClass().getSimpleName());
        return key.id();
    }
    public boolean hasItem(EntityDataAccessor<?> key) { return key.id() < defined.length && defined[key.id()]; }
    @SuppressWarnings("unchecked") public <T> T get(EntityDataAccessor<T> key) { return (T) values[check(key)]; }
    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }
    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        int id = check(key);
        if (force || !Objects.equals(value, values[id])) { values[id] = value; isDirty = true; entity.onSyncedDataUpdated(key); }
    }
    public boolean isDirty() { return isDirty; }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Object[] values = new Object[255];
        private final boolean[] defined = new boolean[255];
        public Builder(SyncedDataHolder entity) { this.entity = entity; }
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (defined[key.id()]) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            defined[key.id()] = true; values[key.id()] = value;
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(entity, values, defined); }
    }
}
