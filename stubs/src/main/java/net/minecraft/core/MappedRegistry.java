// Stand-in for Minecraft 1.21.1 (MappedRegistry): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;import net.minecraft.resources.*;import net.minecraft.tags.*;
public class MappedRegistry<T> implements DefaultedRegistry<T> {
 private final ResourceKey<? extends Registry<T>> key;
 private final ResourceLocation defaultKey;
 private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
 private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
 private final List<Holder.Reference<T>> byId = new ArrayList<>();
 private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
 public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
 public MappedRegistry(ResourceKey<? extends Registry<T>> key, String defaultKey) { this.key = key; this.defaultKey = defaultKey == null ? null : ResourceLocation.parse(defaultKey); }
 /**
  * There is no freeze step here, so entries can be added at any time. Minecraft's registry rejects
  * new entries once it has been frozen.
  */
 public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
  if (byLocation.containsKey(k.location()) || byValue.containsKey(Objects.requireNonNull(value))) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry " + key.location());
  Holder.Reference<T> ref = new Holder.Reference<>(this, k, value);
  byLocation.put(k.location(), ref); byValue.put(value, ref); byId.add(ref);
  return ref;
 }
 private T orDefault(Holder.Reference<T> r) { return r != null ? r.value() : defaultKey != null && byLocation.containsKey(defaultKey) ? byLocation.get(defaultKey).value() : null; }
 @Override public ResourceKey<? extends Registry<T>> key() { return key; }
 @Override public T get(ResourceLocation id) { return orDefault(id == null ? null : byLocation.get(id)); }
 @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = value == null ? null : byValue.get(value); return r == null ? defaultKey : r.key().location(); }
 @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(value == null ? null : byValue.get(value)).map(Holder.Reference::key); }
 @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
 @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
 @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.location())); }
 @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
 @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).toList().iterator(); }
 public synchronized void bindTag(TagKey<T> tag, T value) { tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(value); }
 public boolean isInTag(TagKey<T> tag, T value) { Set<T> s = tags.get(tag); return s != null && s.contains(value); }
 @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
