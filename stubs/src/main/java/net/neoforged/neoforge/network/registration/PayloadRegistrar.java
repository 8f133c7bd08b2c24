// Stand-in for NeoForge 21.1 (PayloadRegistrar): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.registration;
import net.minecraft.network.*;import net.minecraft.network.codec.*;import net.minecraft.network.protocol.common.custom.*;import net.neoforged.neoforge.network.handling.*;
public class PayloadRegistrar {
 /**
  * The version is ignored; NeoForge compares it with the other side's when connecting.
  */
 public PayloadRegistrar(String version) {}
 public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) { NetworkRegistry.register(false, new NetworkRegistry.Entry<>(type, reader, handler)); return this; }
 public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) { NetworkRegistry.register(true, new NetworkRegistry.Entry<>(type, reader, handler)); return this; }
}
