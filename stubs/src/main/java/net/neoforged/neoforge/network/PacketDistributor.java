// Stand-in for NeoForge 21.1 (PacketDistributor): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network;
import java.util.*;import net.minecraft.network.protocol.common.custom.*;import net.minecraft.server.*;import net.minecraft.server.level.*;import net.minecraft.world.entity.*;import net.neoforged.neoforge.network.registration.*;import net.neoforged.neoforge.server.*;
public final class PacketDistributor {
 public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) { NetworkRegistry.sendToServer(payload); for (CustomPacketPayload p : payloads) NetworkRegistry.sendToServer(p); }
 public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) { NetworkRegistry.sendToPlayer(player, payload); for (CustomPacketPayload p : payloads) NetworkRegistry.sendToPlayer(player, p); }
 private static void sendTo(Collection<ServerPlayer> players, CustomPacketPayload payload, CustomPacketPayload... payloads) { for (ServerPlayer p : List.copyOf(players)) sendToPlayer(p, payload, payloads); }
 public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
  if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
  // Sends to every player in the level, not only to those tracking the entity plus the entity
  // itself as NeoForge does.
  sendTo(level.players(), payload, payloads);
 }
}
