// Stand-in for NeoForge 21.1 (RegisterPayloadHandlersEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.event;
import net.neoforged.bus.api.*;import net.neoforged.fml.event.*;import net.neoforged.neoforge.network.registration.*;
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
 public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(version); }
}
