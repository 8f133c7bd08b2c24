// Stand-in for Minecraft 1.21.1 (Holder): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;import net.minecraft.resources.*;import net.minecraft.tags.*;
public interface Holder<T> {
 T value();
 default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
 default boolean is(TagKey<T> tag) { return false; }
 static <T> Holder<T> direct(T value) { return new Direct<>(value); }
 record Direct<T>(T value) implements Holder<T> {}
 class Reference<T> implements Holder<T> {
  private final MappedRegistry<T> owner;
  private final ResourceKey<T> key;
  private final T value;
  public Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) { this.owner = owner; this.key = key; this.value = value; }
  public ResourceKey<T> key() { return key; }
  @Override public T value() { return value; }
  @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
  @Override public boolean is(TagKey<T> tag) { return owner != null && owner.isInTag(tag, value); }
  @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.key == key; }
  @Override public int hashCode() { return key.hashCode(); }
 }
}
