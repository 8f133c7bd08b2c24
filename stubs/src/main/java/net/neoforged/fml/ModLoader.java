// Stand-in for FML 4.0 / NeoForge 21.1 (ModLoader): plain in-memory version for the spore_ai host.
package net.neoforged.fml;
import net.neoforged.bus.api.*;import net.neoforged.fml.event.*;import net.neoforged.fml.event.lifecycle.*;
public final class ModLoader {
 public static <T extends Event & IModBusEvent> void postEvent(T event) {
  for (ModContainer c : ModList.get().getSortedMods()) if (c.getEventBus() != null) { ModLoadingContext.get().setActiveContainer(c); c.getEventBus().post(event); }
  ModLoadingContext.get().setActiveContainer(null);
  if (event instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
 }
}
