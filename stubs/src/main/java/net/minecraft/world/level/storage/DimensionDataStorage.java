// Stand-in for Minecraft 1.21.1 (DimensionDataStorage): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.storage;
import java.io.*;import java.util.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.world.level.saveddata.*;
public class DimensionDataStorage {
 private final Map<String, SavedData> cache = new LinkedHashMap<>();
 private final Map<String, CompoundTag> saved = new HashMap<>();
 private final HolderLookup.Provider registries;
 /**
  * dataFolder is ignored: unlike Minecraft, which reads and writes .dat files there, tags live
  * only in this object's map.
  */
 public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) { this.registries = registries; }
 @SuppressWarnings("unchecked")
 public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
  SavedData d = cache.get(name);
  if (d == null) d = saved.containsKey(name) ? factory.deserializer().apply(saved.get(name).getCompound("data").copy(), registries) : factory.constructor().get();
  if (d != null) cache.put(name, d);
  return (T) d;
 }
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
}
