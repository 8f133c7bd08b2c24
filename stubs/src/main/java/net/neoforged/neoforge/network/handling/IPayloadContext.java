// Stand-in for NeoForge 21.1 (IPayloadContext): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.handling;
import net.minecraft.world.entity.player.*;
public interface IPayloadContext {
 Player player();
 void enqueueWork(Runnable task);
}
