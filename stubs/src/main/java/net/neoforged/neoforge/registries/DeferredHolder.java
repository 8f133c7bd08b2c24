// Stand-in for NeoForge 21.1 (DeferredHolder): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.tags.*;
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
 protected final ResourceKey<R> key;
 private Holder<R> holder;
 public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }
 protected DeferredHolder(ResourceKey<R> key) { this.key = Objects.requireNonNull(key); bind(false); }
 @Override @SuppressWarnings("unchecked") public T value() { bind(true); if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key); return (T) holder.value(); }
 @Override public T get() { return value(); }
 @SuppressWarnings("unchecked")
 final void bind(boolean throwOnMissingRegistry) {
  if (holder != null) return;
  Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
  if (registry != null) holder = registry.getHolder(key).orElse(null);
  else if (throwOnMissingRegistry) throw new IllegalStateException("Registry not present for " + this + ": " + key.registry());
 }
 public ResourceLocation getId() { return key.location(); }
 @Override public boolean is(TagKey<R> tagKey) { bind(false); return holder != null && holder.is(tagKey); }
 @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
 @Override public boolean equals(Object obj) { return this == obj || obj instanceof Holder<?> h && h.unwrapKey().map(k -> k == key).orElse(false); }
 @Override public int hashCode() { return key.hashCode(); }
 @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
