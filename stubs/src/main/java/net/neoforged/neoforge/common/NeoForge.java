// Stand-in for NeoForge 21.1 (NeoForge): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common;
import net.neoforged.bus.api.*;
public class NeoForge {
 public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
