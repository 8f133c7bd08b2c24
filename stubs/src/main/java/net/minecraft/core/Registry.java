// Stand-in for Minecraft 1.21.1 (Registry): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;import java.util.stream.*;import net.minecraft.resources.*;
public interface Registry<T> extends Iterable<T> {
 ResourceKey<? extends Registry<T>> key();
 T get(ResourceLocation id);
 ResourceLocation getKey(T value);
 Optional<ResourceKey<T>> getResourceKey(T value);
 boolean containsKey(ResourceLocation id);
 Set<ResourceLocation> keySet();
 Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
 Holder<T> wrapAsHolder(T value);
 default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(containsKey(id) ? get(id) : null); }
 default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return getHolder(ResourceKey.create(key(), id)); }
 static <T> T register(Registry<? super T> registry, String name, T value) { return register(registry, ResourceLocation.parse(name), value); }
 static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registerForHolder(registry, id, value); return value; }
 static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value); }
}
