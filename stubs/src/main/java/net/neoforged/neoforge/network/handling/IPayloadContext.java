// Stand-in for NeoForge 21.1 (IPayloadContext): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    // The receiving side's player: the server's player for client->server payloads, the client's player otherwise.
    Player player();

    void reply(CustomPacketPayload payload);

    void disconnect(Component reason);

    // Handles a payload as if it had been received on this context's side.
    void handle(CustomPacketPayload payload);

    // Runs on this side's next tick (server tick or client tick).
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);
}
