// Stand-in for Minecraft 1.21.1 (DimensionDataStorage): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) { this.dataFolder = dataFolder; this.registries = registries; }
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T t = get(factory, name);
        if (t == null) { t = factory.constructor().get(); set(name, t); }
        return t;
    }
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null && saved.containsKey(name)) {
            d = factory.deserializer().apply(saved.get(name).getCompound("data").copy(), registries);
            if (d != null) cache.put(name, d);
        }
        return (T) d;
    }
    public synchronized void set(String name, SavedData data) { cache.put(name, data); }
    public synchronized void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            root.putInt("DataVersion", 3955);
            saved.put(name, root);
            data.setDirty(false);
        });
    }
    public File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }
}
