// Stand-in for Minecraft 1.21.1 (ResourceKey): plain in-memory version for the spore_ai host.
package net.minecraft.resources;
import java.util.*;import java.util.concurrent.*;import net.minecraft.core.*;
public final class ResourceKey<T> {
 private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
 private final ResourceLocation registryName, location;
 private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }
 public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return create(registry.location, location); }
 public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) { return create(ResourceLocation.withDefaultNamespace("root"), name); }
 @SuppressWarnings("unchecked")
 private static <T> ResourceKey<T> create(ResourceLocation reg, ResourceLocation loc) { return (ResourceKey<T>) VALUES.computeIfAbsent(reg + " / " + loc, k -> new ResourceKey<>(reg, loc)); }
 @SuppressWarnings("unchecked")
 public ResourceLocation location() { return location; }
 public ResourceLocation registry() { return registryName; }
 @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
