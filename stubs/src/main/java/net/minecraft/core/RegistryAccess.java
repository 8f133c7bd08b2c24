// Stand-in for Minecraft 1.21.1 (RegistryAccess): plain in-memory version for the spore_ai host.
package net.minecraft.core;
public interface RegistryAccess extends HolderLookup.Provider {
 Frozen EMPTY = new Frozen() {};
 /**
  * Ignores the registries passed in and returns an empty accessor; Minecraft's exposes them.
  */
 static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) { return new Frozen() {}; }
 interface Frozen extends RegistryAccess {}
}
