// Stand-in for Minecraft 1.21.1 (SavedData): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.saveddata;
import java.util.function.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.util.datafix.*;
/**
 * Nothing writes to disk here; the dirty flag is only stored.
 */
public abstract class SavedData {
 private boolean dirty;
 public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
 public void setDirty() { setDirty(true); }
 public void setDirty(boolean dirty) { this.dirty = dirty; }
 public boolean isDirty() { return dirty; }
 public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, DataFixTypes type) {}
}
