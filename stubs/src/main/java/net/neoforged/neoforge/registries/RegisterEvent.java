// Stand-in for NeoForge 21.1 (RegisterEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;
import net.minecraft.core.*;import net.minecraft.resources.*;import net.neoforged.bus.api.*;import net.neoforged.fml.event.*;
public class RegisterEvent extends Event implements IModBusEvent {
 private final ResourceKey<? extends Registry<?>> registryKey;
 private final Registry<?> registry;
 public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) { this.registryKey = registryKey; this.registry = registry; }
 public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
 /**
  * Lacks NeoForge's register methods for adding entries through the event.
  */
 public Registry<?> getRegistry() { return registry; }
}
