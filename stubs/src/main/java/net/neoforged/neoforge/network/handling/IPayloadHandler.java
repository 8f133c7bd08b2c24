// Stand-in for NeoForge 21.1 (IPayloadHandler): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.handling;
import net.minecraft.network.protocol.common.custom.*;
@FunctionalInterface
public interface IPayloadHandler<T extends CustomPacketPayload> {
 void handle(T payload, IPayloadContext context);
}
