/*
 * Defines the two packets of the humanization screen and registers their handlers. A Request
 * identifies the body and the action. The server handles it on the main thread and always answers
 * with a Snapshot to the same player. The Snapshot carries the whole screen state, and the client
 * passes it to the screen on its own main thread.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Humanization screen: the client asks (0 status, 1 conversation, 2 begin/toggle form, 3 keep), the server answers with a snapshot.
public final class MindHumanizationPayloads {
    private MindHumanizationPayloads() {
    }

    /**
     * The body UUID travels with the network id so the server can reject a request whose id now
     * names another entity.
     */
    public record Request(int entityId, UUID bodyUuid, int action) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "humanization_request"));
        /**
         * The writer and reader must use the same order: id, UUID, action, with id and action as
         * VarInts.
         */
        public static final StreamCodec<FriendlyByteBuf, Request> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> { buf.writeVarInt(payload.entityId()); buf.writeUUID(payload.bodyUuid()); buf.writeVarInt(payload.action()); },
                buf -> new Request(buf.readVarInt(), buf.readUUID(), buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Counts and tick values are VarInts and travel values are doubles. The stage and message
     * strings are capped at 32 and 64 characters.
     */
    public record Snapshot(int entityId, UUID bodyUuid, boolean allowed, String stage, int remainingTicks,
                           boolean communication, int conversations, int requiredConversations,
                           boolean companionship, double travel, double requiredTravel, boolean crisis,
                           int cost, int seconds, String message, int waitTicks) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "humanization_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), Snapshot::new);

        /**
         * Reads fields in exactly the order write emits them; any new field must go into both
         * methods at the same position.
         */
        private Snapshot(FriendlyByteBuf buf) {
            this(buf.readVarInt(), buf.readUUID(), buf.readBoolean(), buf.readUtf(32), buf.readVarInt(),
                    buf.readBoolean(), buf.readVarInt(), buf.readVarInt(),
                    buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readBoolean(),
                    buf.readVarInt(), buf.readVarInt(), buf.readUtf(64), buf.readVarInt());
        }

        private void write(FriendlyByteBuf buf) {
            // A stage or message longer than its cap makes writeUtf throw during encoding, so
            // server strings must stay within 32 and 64 characters.
            buf.writeVarInt(entityId); buf.writeUUID(bodyUuid); buf.writeBoolean(allowed); buf.writeUtf(stage, 32); buf.writeVarInt(remainingTicks);
            buf.writeBoolean(communication); buf.writeVarInt(conversations); buf.writeVarInt(requiredConversations);
            buf.writeBoolean(companionship); buf.writeDouble(travel); buf.writeDouble(requiredTravel); buf.writeBoolean(crisis);
            buf.writeVarInt(cost); buf.writeVarInt(seconds); buf.writeUtf(message, 64); buf.writeVarInt(waitTicks);
        }

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // enqueueWork moves handling onto the server thread, where entities and world data may be
        // touched; senders that are not server players are ignored.
        registrar.playToServer(Request.TYPE, Request.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player, MindHumanizationService.handle(player, payload));
            }
        }));
        // The client side only forwards the snapshot to the screen's static receiver.
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MindHumanizationScreen.receive(payload)));
    }
}
