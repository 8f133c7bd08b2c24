// Stand-in for Minecraft 1.21.1 (DataComponentType): plain in-memory version for the spore_ai host.
package net.minecraft.core.component;
import net.minecraft.core.registries.*;
public interface DataComponentType<T> {
 static <T> Builder<T> builder() { return new Builder<>(); }
 class Builder<T> {
  public DataComponentType<T> build() { return new DataComponentType<>() { @Override public String toString() { var k = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this); return k == null ? "unregistered component" : k.toString(); } }; }
 }
}
