// Stand-in for FML 4.0 / NeoForge 21.1 (ModLifecycleEvent): plain in-memory version for the spore_ai host.
package net.neoforged.fml.event.lifecycle;
import net.neoforged.bus.api.*;import net.neoforged.fml.*;import net.neoforged.fml.event.*;
public abstract class ModLifecycleEvent extends Event implements IModBusEvent {
 /**
  * The container is ignored here, while NeoForge keeps it on the event.
  */
 public ModLifecycleEvent(ModContainer container) {}
}
