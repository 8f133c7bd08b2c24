// Stand-in for Minecraft 1.21.1 (RegistryAccess): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;import net.minecraft.resources.*;
public interface RegistryAccess extends HolderLookup.Provider {
 Frozen EMPTY = new Frozen() { @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.empty(); } };
 <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);
 @Override default <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return registry(key); }
 @SuppressWarnings("unchecked")
 static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
  return new Frozen() {
   @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) ((Registry<Registry<?>>) registries).get(key.location())); }
  };
 }
 interface Frozen extends RegistryAccess {}
}
