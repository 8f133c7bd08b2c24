// Stand-in for NeoForge 21.1 (RegisterKeyMappingsEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
import java.util.Arrays;import net.minecraft.client.*;import net.neoforged.bus.api.Event;import net.neoforged.fml.event.IModBusEvent;
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
 private final Options options;
 public RegisterKeyMappingsEvent(Options options) { this.options = options; }
 public void register(KeyMapping key) {
  options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
  options.keyMappings[options.keyMappings.length - 1] = key;
 }
}
