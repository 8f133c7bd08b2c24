// Stand-in for NeoForge 21.1 (NetworkRegistry): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.registration;
import java.util.*;import java.util.concurrent.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.network.*;import net.minecraft.network.codec.*;import net.minecraft.network.protocol.common.custom.*;import net.minecraft.resources.*;import net.minecraft.server.level.*;import net.minecraft.world.entity.player.*;import net.neoforged.neoforge.common.util.*;import net.neoforged.neoforge.network.handling.*;
public final class NetworkRegistry {
 record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
 private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new ConcurrentHashMap<>(), TO_CLIENT = new ConcurrentHashMap<>();
 private static final Queue<Runnable> SERVER_WORK = new ConcurrentLinkedQueue<>(), CLIENT_WORK = new ConcurrentLinkedQueue<>();
 private static volatile Supplier<? extends ServerPlayer> serverPlayer = () -> null;
 private static volatile Supplier<? extends Player> clientPlayer = () -> null;
 private static RegistryAccess registryAccess;
 static void register(boolean toServer, Entry<?> entry) {
  if ((toServer ? TO_SERVER : TO_CLIENT).putIfAbsent(entry.type().id(), entry) != null) throw new IllegalStateException("Payload " + entry.type().id() + " is already registered for " + (toServer ? "the server" : "the client"));
 }
 public static void setServerPlayer(Supplier<? extends ServerPlayer> player) { serverPlayer = player == null ? () -> null : player; }
 public static void setClientPlayer(Supplier<? extends Player> player) { clientPlayer = player == null ? () -> null : player; }
 public static void runServerWork() { drain(SERVER_WORK); }
 public static void runClientWork() { drain(CLIENT_WORK); }
 private static void drain(Queue<Runnable> queue) { for (int n = queue.size(); n > 0; n--) { Runnable r = queue.poll(); if (r == null) break; r.run(); } }
 public static void sendToServer(CustomPacketPayload payload) { deliver(true, payload); }
 public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
  ServerPlayer connected = serverPlayer.get();
  // Just one client exists, so a packet for any player but the one set by setServerPlayer is
  // dropped, where NeoForge sends it on that player's connection.
  if (!(player instanceof FakePlayer) && (connected == null || connected.getUUID().equals(player.getUUID()))) deliver(false, payload);
 }
 @SuppressWarnings("unchecked")
 private static <T extends CustomPacketPayload> void deliver(boolean toServer, CustomPacketPayload payload) {
  ResourceLocation id = payload.type().id();
  Entry<T> entry = (Entry<T>) (toServer ? TO_SERVER : TO_CLIENT).get(id);
  if (entry == null) throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (toServer ? "server" : "client") + "!");
  if (registryAccess == null) registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
  RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registryAccess);
  entry.codec().encode(buf, (T) payload);
  T decoded = entry.codec().decode(buf);
  if (buf.readableBytes() > 0) throw new IllegalStateException("Payload " + id + " was larger than expected: " + buf.readableBytes() + " bytes left after decoding");
  try { entry.handler().handle(decoded, new Context(toServer)); } catch (RuntimeException e) { System.err.println("[network] handler of " + id + " failed: " + e); e.printStackTrace(); }
 }
 private record Context(boolean serverSide) implements IPayloadContext {
  /**
   * The server side gives the single player set by setServerPlayer, not the actual sender.
   */
  @Override public Player player() { return serverSide ? serverPlayer.get() : clientPlayer.get(); }
  /**
   * Returns nothing, and the work waits until runServerWork or runClientWork drains the queue;
   * NeoForge returns a future for the work.
   */
  @Override public void enqueueWork(Runnable task) {
   (serverSide ? SERVER_WORK : CLIENT_WORK).add(() -> { try { task.run(); } catch (RuntimeException e) { System.err.println("[network] enqueued work failed: " + e); e.printStackTrace(); } });
  }
 }
}
