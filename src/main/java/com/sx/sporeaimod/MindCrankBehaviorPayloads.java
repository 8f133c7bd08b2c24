/*
 * Defines the four crank packets and registers their handlers. Each client request runs on the
 * server work queue, looks up a body the player may control, and, when one is found, answers with
 * a single Snapshot. The client stores that Snapshot in MindCrankBehaviorClientState. Request only
 * queries, Start carries the target crank and direction, and Stop first clears the body's working
 * flag. The kinetics compat builds the snapshot when present; otherwise a fixed UNAVAILABLE
 * snapshot is sent.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.behavior.MindPrimaryBehaviorService;
import com.sx.sporeaimod.compat.CreateCompatLoader;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// 手摇曲柄行为：请求 / 开始 / 停止（客户端 -> 服务端），工作组快照（服务端 -> 客户端）。
// 曲柄属于 Create 动力模块；Create 不在时工作组总是 UNAVAILABLE，开始不会生效，停止总会清掉工作标记。
public final class MindCrankBehaviorPayloads {
    /**
     * State sent when no kinetics compat is present. It must fit the 32-character limit the
     * snapshot codec puts on state.
     */
    private static final String UNAVAILABLE = "UNAVAILABLE";

    private MindCrankBehaviorPayloads() {
    }

    public record Request(int entityId) implements CustomPacketPayload {
        /**
         * Each payload type is identified by a "spore_ai" id, which client and server must
         * register identically.
         */
        public static final Type<Request> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "crank_request"));
        public static final StreamCodec<FriendlyByteBuf, Request> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeVarInt(p.entityId), buf -> new Request(buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Start(int entityId, BlockPos primaryPos, boolean backwards) implements CustomPacketPayload {
        public static final Type<Start> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "crank_start"));
        public static final StreamCodec<FriendlyByteBuf, Start> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeVarInt(p.entityId); buf.writeBlockPos(p.primaryPos); buf.writeBoolean(p.backwards); },
                buf -> new Start(buf.readVarInt(), buf.readBlockPos(), buf.readBoolean()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Stop(int entityId) implements CustomPacketPayload {
        public static final Type<Stop> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "crank_stop"));
        public static final StreamCodec<FriendlyByteBuf, Stop> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeVarInt(p.entityId), buf -> new Stop(buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Snapshot(int entityId, UUID bodyUuid, BlockPos primaryPos, boolean backwards, String state,
                           String mindName, BlockPos operatingPos, List<BlockPos> members, int configuredMaximum,
                           double requiredCapacitySU, double currentCapacitySU) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "crank_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> {
                    // bodyUuid is written without a null marker, so it must be set. Only the two
                    // positions are nullable, which lets the fallback snapshot send null for both.
                    buf.writeVarInt(p.entityId); buf.writeUUID(p.bodyUuid); buf.writeNullable(p.primaryPos, FriendlyByteBuf::writeBlockPos);
                    // writeUtf and readUtf enforce these limits: a state over 32 characters or a
                    // name over 256 fails encoding or decoding.
                    buf.writeBoolean(p.backwards); buf.writeUtf(p.state, 32); buf.writeUtf(p.mindName, 256);
                    buf.writeNullable(p.operatingPos, FriendlyByteBuf::writeBlockPos); buf.writeCollection(p.members, FriendlyByteBuf::writeBlockPos);
                    // The fallback snapshot sends NaN for both capacities, which writeDouble
                    // carries unchanged.
                    buf.writeVarInt(p.configuredMaximum); buf.writeDouble(p.requiredCapacitySU); buf.writeDouble(p.currentCapacitySU);
                },
                buf -> new Snapshot(buf.readVarInt(), buf.readUUID(), buf.readNullable(FriendlyByteBuf::readBlockPos),
                        buf.readBoolean(), buf.readUtf(32), buf.readUtf(256), buf.readNullable(FriendlyByteBuf::readBlockPos),
                        List.copyOf(buf.readList(FriendlyByteBuf::readBlockPos)), buf.readVarInt(), buf.readDouble(), buf.readDouble()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // enqueueWork runs the body on the main server thread. A sender that is not a ServerPlayer
        // gets nothing.
        registrar.playToServer(Request.TYPE, Request.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) reply(player, payload.entityId(), null, false);
        }));
        registrar.playToServer(Start.TYPE, Start.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) reply(player, payload.entityId(), payload, false);
        }));
        registrar.playToServer(Stop.TYPE, Stop.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            // Stop reuses the reply path with start null and the stop flag set.
            if (context.player() instanceof ServerPlayer player) reply(player, payload.entityId(), null, true);
        }));
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MindCrankBehaviorClientState.accept(payload)));
    }

    private static void reply(ServerPlayer player, int entityId, Start start, boolean stop) {
        HumanoidMindEntity mind = MindPrimaryBehaviorService.controllableBody(player, entityId);
        // Without a controllable body the request ends silently: no snapshot is sent.
        if (mind == null) return;
        // The working flag is cleared before the snapshot is built, so the reply already reflects
        // it, with or without kinetics.
        if (stop) mind.setCrankWorking(false);
        UUID mindId = MindIdentityManager.peekMindId(mind);
        // The contextual display name is used when the body has a mind id; otherwise the entity's
        // own name is used.
        String name = mindId == null ? mind.getName().getString()
                : MindIdentityManager.getContextualDisplayName(player.server, mindId, true);
        // Start is passed as null for Request and Stop. The fallback has no positions, no members
        // and NaN capacities, but still reports the configured crank maximum.
        PacketDistributor.sendToPlayer(player, CreateCompatLoader.kinetics().map(kinetics -> kinetics.crank(mind, name, start, stop))
                .orElseGet(() -> new Snapshot(entityId, mind.getUUID(), null, false, UNAVAILABLE, name,
                        null, List.of(), HiveConfig.MAX_SIMULTANEOUS_HAND_CRANKS.get(), Double.NaN, Double.NaN)));
    }
}
