// Stand-in for Minecraft 1.21.1 (TagKey): plain in-memory version for the spore_ai host.
package net.minecraft.tags;
import net.minecraft.core.*;import net.minecraft.resources.*;
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
 public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
 public boolean isFor(ResourceKey<? extends Registry<?>> other) { return registry == other; }
 @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
