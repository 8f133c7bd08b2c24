/*
 * Carries memory import and export traffic. The client splits a request into numbered Frame
 * packets, the server passes each frame to MindMemoryServer.receive on its main thread, and the
 * server answers with a single Answer holding an encoded reply. On the client, one request is
 * tracked at a time in static fields: sendToServer sets the awaited id, accept stores a decoded
 * reply only for that id, and poll hands it out once. All of that state is read and written under
 * the class lock.
 */
package com.sx.sporeaimod;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// 记忆导入导出的网络包：客户端分块上传 Frame，服务端一次回送 Answer（编码后的 MindMemoryWire.Reply）
public final class MindMemoryPayloads {
    /**
     * Answer size cap: the largest archive plus 4096 bytes of headroom.
     */
    private static final int ANSWER_BYTES = MindMemoryArchive.MAX_BYTES + 4096;
    /**
     * The request whose answer is still wanted; null when nothing is being tracked.
     */
    private static UUID awaited;
    private static MindMemoryWire.Reply pending;

    private MindMemoryPayloads() {
    }

    public record Frame(UUID request, UUID mind, int operation, int index, int total, byte[] data) implements CustomPacketPayload {
        public static final Type<Frame> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "memory_frame"));
        public static final StreamCodec<FriendlyByteBuf, Frame> STREAM_CODEC = CustomPacketPayload.codec((p, buf) -> {
            buf.writeUUID(p.request()); buf.writeUUID(p.mind());
            buf.writeVarInt(p.operation()); buf.writeVarInt(p.index()); buf.writeVarInt(p.total());
            buf.writeByteArray(p.data());
        }, buf -> new Frame(buf.readUUID(), buf.readUUID(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readByteArray(MindMemoryChunks.CHUNK_BYTES)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Answer(UUID request, UUID mind, byte[] data) implements CustomPacketPayload {
        public static final Type<Answer> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "memory_answer"));
        public static final StreamCodec<FriendlyByteBuf, Answer> STREAM_CODEC = CustomPacketPayload.codec((p, buf) -> {
            buf.writeUUID(p.request()); buf.writeUUID(p.mind()); buf.writeByteArray(p.data());
        }, buf -> new Answer(buf.readUUID(), buf.readUUID(), buf.readByteArray(ANSWER_BYTES)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // enqueueWork moves handling onto the main thread; frames that do not come from a server
        // player are ignored.
        registrar.playToServer(Frame.TYPE, Frame.STREAM_CODEC, (frame, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) MindMemoryServer.receive(player, frame);
        }));
        registrar.playToClient(Answer.TYPE, Answer.STREAM_CODEC, (answer, context) -> context.enqueueWork(() -> accept(answer)));
    }

    // 按 CHUNK_BYTES 切块；空数据也发一帧
    public static void sendToServer(UUID request, UUID mind, int operation, byte[] data) {
        // Ceiling division with a minimum of one: empty data still sends one empty frame, and data
        // of 2 * CHUNK_BYTES + 1 bytes sends 3 frames, the last holding one byte.
        int total = Math.max(1, (data.length + MindMemoryChunks.CHUNK_BYTES - 1) / MindMemoryChunks.CHUNK_BYTES);
        // The size check comes before any state change, so a request that is too large leaves the
        // previously awaited request in place.
        if (total > MindMemoryChunks.MAX_CHUNKS) throw new MindMemoryFailure("too_large");
        // The awaited id is set before the first frame goes out, and any reply left over from an
        // earlier request is dropped.
        synchronized (MindMemoryPayloads.class) { awaited = request; pending = null; }
        for (int i = 0; i < total; i++) {
            int from = i * MindMemoryChunks.CHUNK_BYTES;
            PacketDistributor.sendToServer(new Frame(request, mind, operation, i, total,
                    Arrays.copyOfRange(data, from, Math.min(data.length, from + MindMemoryChunks.CHUNK_BYTES))));
        }
    }

    public static void reply(ServerPlayer player, UUID request, UUID mind, MindMemoryWire.Reply reply) {
        PacketDistributor.sendToPlayer(player, new Answer(request, mind, MindMemoryWire.encodeReply(reply)));
    }

    static synchronized void accept(Answer answer) {
        // Answers for any other request, including late ones for a replaced request, are ignored.
        if (!answer.request().equals(awaited)) return;
        try {
            pending = MindMemoryWire.decodeReply(answer.data());
        } catch (MindMemoryFailure failure) {
            // A reply that fails to decode becomes a locally built reply carrying the failure's
            // reason, so the polling side still gets a result.
            pending = new MindMemoryWire.Reply(3, failure.reason(), null, 0);
        }
    }

    // 只取一次
    public static synchronized MindMemoryWire.Reply poll() {
        MindMemoryWire.Reply reply = pending;
        // Taking the reply also clears awaited, so a duplicate answer for the same request is
        // ignored afterwards.
        if (reply != null) { pending = null; awaited = null; }
        return reply;
    }

    /**
     * Drops the tracked request and reply, after which every answer is ignored until the next
     * sendToServer.
     */
    public static synchronized void clearClientState() {
        awaited = null;
        pending = null;
    }
}
