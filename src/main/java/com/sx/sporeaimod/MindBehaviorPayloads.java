/*
 * Lets a client view and change a mind body's primary behavior. SetPrimary and Request go to the
 * server, where reply looks up a body the player may control by entity id and answers with a
 * Snapshot of its behavior, farm area and farm status. SetPrimary first attempts the switch when
 * its id maps to a known behavior. On the client, each Snapshot is stored per entity id in CLIENT
 * and read through clientSnapshot.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.behavior.MindFarmWorkArea;
import com.sx.sporeaimod.behavior.MindPrimaryBehavior;
import com.sx.sporeaimod.behavior.MindPrimaryBehaviorService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MindBehaviorPayloads {
    /**
     * Holds the latest snapshot per entity id. A newer snapshot replaces the old one, and nothing
     * here removes entries.
     */
    private static final Map<Integer, Snapshot> CLIENT = new ConcurrentHashMap<>();

    private MindBehaviorPayloads() {
    }

    /**
     * behaviorId is a MindPrimaryBehavior network id, and entityId is the body's entity id in the
     * level.
     */
    public record SetPrimary(int entityId, int behaviorId) implements CustomPacketPayload {
        public static final Type<SetPrimary> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "behavior_set_primary"));
        public static final StreamCodec<FriendlyByteBuf, SetPrimary> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeVarInt(p.entityId); buf.writeVarInt(p.behaviorId); },
                buf -> new SetPrimary(buf.readVarInt(), buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Request(int entityId) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "behavior_request"));
        public static final StreamCodec<FriendlyByteBuf, Request> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeVarInt(p.entityId), buf -> new Request(buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Snapshot(int entityId, UUID bodyUuid, int behaviorId, BlockPos farmAnchor, int farmRadius,
                           String farmState) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "behavior_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> {
                    buf.writeVarInt(p.entityId); buf.writeUUID(p.bodyUuid); buf.writeVarInt(p.behaviorId);
                    // farmAnchor goes through writeNullable and may be null when there is no work
                    // area. farmState is limited to 32 characters on both ends.
                    buf.writeNullable(p.farmAnchor, FriendlyByteBuf::writeBlockPos); buf.writeVarInt(p.farmRadius); buf.writeUtf(p.farmState, 32);
                },
                buf -> new Snapshot(buf.readVarInt(), buf.readUUID(), buf.readVarInt(),
                        buf.readNullable(FriendlyByteBuf::readBlockPos), buf.readVarInt(), buf.readUtf(32)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        registrar.playToServer(SetPrimary.TYPE, SetPrimary.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // An unknown behavior id skips the switch, but a reply is still sent. Either way
                // the snapshot shows the body's actual state after the attempt.
                MindPrimaryBehavior.fromNetworkId(payload.behaviorId())
                        .ifPresent(behavior -> MindPrimaryBehaviorService.switchAuthorized(player, payload.entityId(), behavior));
                reply(player, payload.entityId());
            }
        }));
        registrar.playToServer(Request.TYPE, Request.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) reply(player, payload.entityId());
        }));
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> CLIENT.put(payload.entityId(), payload)));
    }

    private static void reply(ServerPlayer player, int entityId) {
        // Nothing is sent when controllableBody returns null, so a player asking about a body they
        // cannot control gets no answer.
        HumanoidMindEntity mind = MindPrimaryBehaviorService.controllableBody(player, entityId);
        if (mind == null) return;
        MindFarmWorkArea area = mind.getFarmWorkArea();
        PacketDistributor.sendToPlayer(player, new Snapshot(entityId, mind.getUUID(), mind.getPrimaryBehavior().networkId(),
                area == null ? null : area.anchor(), area == null ? 0 : area.radius(), mind.getFarmStatus().name()));
    }

    /**
     * Returns null until a snapshot for that entity id has arrived.
     */
    public static Snapshot clientSnapshot(int entityId) {
        return CLIENT.get(entityId);
    }
}
