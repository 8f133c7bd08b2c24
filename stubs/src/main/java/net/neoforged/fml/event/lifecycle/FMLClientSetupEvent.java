// Stand-in for FML 4.0 / NeoForge 21.1 (FMLClientSetupEvent): plain in-memory version for the spore_ai host.
package net.neoforged.fml.event.lifecycle;
import net.neoforged.fml.*;
public class FMLClientSetupEvent extends ParallelDispatchEvent {
 public FMLClientSetupEvent(ModContainer container) { super(container); }
}
