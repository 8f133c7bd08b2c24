// Stand-in for NeoForge 21.1 (NetworkRegistry): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

// The one-process "connection": payload handlers per direction, the connected player on each side, and the per-side
// work queues that IPayloadContext.enqueueWork fills. The host drains the queues each tick (runServerWork/runClientWork).
public final class NetworkRegistry {
    record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, String version, boolean optional, HandlerThread thread) {}

    private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new ConcurrentHashMap<>();
    private static final Queue<Runnable> SERVER_WORK = new ConcurrentLinkedQueue<>();
    private static final Queue<Runnable> CLIENT_WORK = new ConcurrentLinkedQueue<>();
    private static volatile Supplier<? extends ServerPlayer> serverPlayer = () -> null;
    private static volatile Supplier<? extends Player> clientPlayer = () -> null;

    private NetworkRegistry() {}

    static void register(boolean toServer, Entry<?> entry) {
        Map<ResourceLocation, Entry<?>> map = toServer ? TO_SERVER : TO_CLIENT;
        if (map.putIfAbsent(entry.type().id(), entry) != null) {
            throw new IllegalStateException("Payload " + entry.type().id() + " is already registered for " + (toServer ? "the server" : "the client"));
        }
    }

    // Host: the connected player as the server sees it (sender of client->server payloads, receiver of sendToPlayer).
    public static void setServerPlayer(Supplier<? extends ServerPlayer> player) { serverPlayer = player == null ? () -> null : player; }

    // Host: the client's own player (context.player() of server->client payloads).
    public static void setClientPlayer(Supplier<? extends Player> player) { clientPlayer = player == null ? () -> null : player; }

    public static ServerPlayer connectedServerPlayer() { return serverPlayer.get(); }

    public static boolean hasHandler(ResourceLocation id, boolean toServer) { return (toServer ? TO_SERVER : TO_CLIENT).containsKey(id); }

    // Host: runs the server-side work enqueued before this call (work enqueued meanwhile waits for the next tick).
    public static void runServerWork() { drain(SERVER_WORK); }

    // Host: runs the client-side work enqueued before this call.
    public static void runClientWork() { drain(CLIENT_WORK); }

    // Host: forgets registrations, hooks and pending work (tests booting the launcher again).
    public static void reset() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
        SERVER_WORK.clear();
        CLIENT_WORK.clear();
        serverPlayer = () -> null;
        clientPlayer = () -> null;
    }

    private static void drain(Queue<Runnable> queue) {
        for (int n = queue.size(); n > 0; n--) {
            Runnable r = queue.poll();
            if (r == null) break;
            r.run();
        }
    }

    public static void sendToServer(CustomPacketPayload payload) { deliver(true, payload); }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player instanceof FakePlayer) return;
        ServerPlayer connected = serverPlayer.get();
        if (connected != null && !connected.getUUID().equals(player.getUUID())) return;
        deliver(false, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(boolean toServer, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        Entry<T> entry = (Entry<T>) (toServer ? TO_SERVER : TO_CLIENT).get(id);
        if (entry == null) {
            throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (toServer ? "server" : "client") + "!");
        }
        RegistryFriendlyByteBuf buf = newBuffer();
        entry.codec().encode(buf, (T) payload);
        T decoded = entry.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + id + " was larger than expected: " + buf.readableBytes() + " bytes left after decoding");
        }
        Context context = new Context(toServer);
        Runnable handle = () -> {
            try {
                entry.handler().handle(decoded, context);
            } catch (RuntimeException e) {
                System.err.println("[network] handler of " + id + " failed: " + e);
                e.printStackTrace();
            }
        };
        if (entry.thread() == HandlerThread.MAIN) (toServer ? SERVER_WORK : CLIENT_WORK).add(handle);
        else handle.run();
    }

    private static RegistryAccess registryAccess;

    static RegistryFriendlyByteBuf newBuffer() {
        if (registryAccess == null) registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        return new RegistryFriendlyByteBuf(registryAccess);
    }

    private record Context(boolean serverSide) implements IPayloadContext {
        @Override
        public Player player() { return serverSide ? serverPlayer.get() : clientPlayer.get(); }

        @Override
        public void reply(CustomPacketPayload payload) {
            if (serverSide) {
                ServerPlayer p = serverPlayer.get();
                if (p != null) sendToPlayer(p, payload);
                else deliver(false, payload);
            } else {
                sendToServer(payload);
            }
        }

        @Override
        public void disconnect(Component reason) {
            System.out.println("[disconnect] " + reason.getString());
        }

        @Override
        public void handle(CustomPacketPayload payload) { deliver(serverSide, payload); }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return enqueueWork(() -> {
                task.run();
                return null;
            });
        }

        @Override
        public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
            CompletableFuture<T> future = new CompletableFuture<>();
            (serverSide ? SERVER_WORK : CLIENT_WORK).add(() -> {
                try {
                    future.complete(task.get());
                } catch (RuntimeException e) {
                    System.err.println("[network] enqueued work failed: " + e);
                    e.printStackTrace();
                    future.completeExceptionally(e);
                }
            });
            return future;
        }
    }
}
