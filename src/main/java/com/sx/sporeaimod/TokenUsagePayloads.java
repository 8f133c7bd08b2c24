/*
 * Carries the token-usage ledger to a client on request. The client gets a fresh id from
 * beginClientRequest and sends Request with it. The server answers with a Snapshot of the latest
 * ledger entries plus name labels for the minds they mention, or with an empty, unauthorised
 * Snapshot for players who cannot manage permissions. The client request counter and the held
 * snapshot share one lock through synchronized static methods, and the server ledger is reset both
 * when a server starts and when it stops.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.TokenUsageLedger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Token 用量面板的网络包：客户端请求 -> 服务端回送账本快照（仅管理员可见）
@EventBusSubscriber(modid = "spore_ai")
public final class TokenUsagePayloads {
    /**
     * Bounds both list lengths: snapshotFor keeps at most this many entries, minds has one label
     * per distinct mind among them, and the decoder clamps larger counts.
     */
    private static final int MAX_ENTRIES = TokenUsageLedger.CAPACITY;
    /**
     * Last id handed out by beginClientRequest; only a Snapshot with this id is kept.
     */
    private static long clientRequestId;
    /**
     * Latest accepted reply, null until one arrives or after clearClientSnapshot.
     */
    private static Snapshot clientSnapshot;

    private TokenUsagePayloads() {
    }

    public record MindLabel(UUID id, String name) {
    }

    public record Request(long requestId) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "token_usage_request"));
        public static final StreamCodec<FriendlyByteBuf, Request> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> buf.writeLong(payload.requestId()), buf -> new Request(buf.readLong()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * snapshotFor sends authorized=false with both lists empty.
     */
    public record Snapshot(long requestId, boolean authorized, List<TokenUsageLedger.Entry> entries,
                           List<MindLabel> minds) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "token_usage_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), Snapshot::new);

        public Snapshot {
            // List.copyOf makes both lists unmodifiable and throws on a null list or a null
            // element.
            entries = List.copyOf(entries);
            minds = List.copyOf(minds);
        }

        private Snapshot(FriendlyByteBuf buf) {
            // Reads fields in the exact order write() emits them; changing only one side breaks
            // decoding.
            this(buf.readLong(), buf.readBoolean(), readEntries(buf), readMinds(buf));
        }

        private static List<TokenUsageLedger.Entry> readEntries(FriendlyByteBuf buf) {
            // The count is clamped to 0..MAX_ENTRIES before allocation, so a corrupt size cannot
            // force a huge list.
            int size = Math.max(0, Math.min(MAX_ENTRIES, buf.readVarInt()));
            List<TokenUsageLedger.Entry> entries = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Per entry: time, route enum, input, output, hit, miss, then a presence flag
                // followed by the mind UUID only when the flag is true.
                entries.add(new TokenUsageLedger.Entry(buf.readLong(), buf.readEnum(AIRequestRoute.class),
                        buf.readLong(), buf.readLong(), buf.readLong(), buf.readLong(),
                        buf.readBoolean() ? buf.readUUID() : null));
            }
            return entries;
        }

        private static List<MindLabel> readMinds(FriendlyByteBuf buf) {
            int size = Math.max(0, Math.min(MAX_ENTRIES, buf.readVarInt()));
            List<MindLabel> minds = new ArrayList<>(size);
            // Names are read with the same 64-character limit that write() uses.
            for (int i = 0; i < size; i++) minds.add(new MindLabel(buf.readUUID(), buf.readUtf(64)));
            return minds;
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeLong(requestId);
            buf.writeBoolean(authorized);
            buf.writeVarInt(entries.size());
            for (TokenUsageLedger.Entry e : entries) {
                buf.writeLong(e.time());
                buf.writeEnum(e.route());
                buf.writeLong(e.input());
                buf.writeLong(e.output());
                buf.writeLong(e.hit());
                buf.writeLong(e.miss());
                buf.writeBoolean(e.mindId() != null);
                if (e.mindId() != null) buf.writeUUID(e.mindId());
            }
            buf.writeVarInt(minds.size());
            for (MindLabel m : minds) {
                buf.writeUUID(m.id());
                // A null name is sent as "", and longer names are cut to 64 characters so the
                // writeUtf limit is never exceeded.
                String name = m.name() == null ? "" : m.name();
                buf.writeUtf(name.length() > 64 ? name.substring(0, 64) : name, 64);
            }
        }

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // Runs on the server main thread; the reply echoes the client's request id so the client
        // can match it.
        registrar.playToServer(Request.TYPE, Request.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player, snapshotFor(player, payload.requestId()));
            }
        }));
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> acceptClientSnapshot(payload)));
    }

    /**
     * Unauthorised players get only their id back with authorized=false; the ledger is not read.
     */
    static Snapshot snapshotFor(ServerPlayer player, long requestId) {
        if (!MindAIProfilePermissionService.canManagePermissions(player)) {
            return new Snapshot(requestId, false, List.of(), List.of());
        }
        List<TokenUsageLedger.Entry> entries = TokenUsageLedger.SERVER.snapshot();
        // Keeps only the last MAX_ENTRIES entries; if the ledger holds 10 more than the cap, the
        // first 10 are dropped.
        entries = entries.subList(Math.max(0, entries.size() - MAX_ENTRIES), entries.size());
        Set<UUID> ids = new LinkedHashSet<>();
        // The LinkedHashSet lists each mind once, in the order it first appears.
        entries.forEach(e -> { if (e.mindId() != null) ids.add(e.mindId()); });
        // Mind names come from the overworld's hive data; a missing name becomes "".
        HiveWorldData hive = HiveWorldData.get(player.server.overworld());
        List<MindLabel> minds = new ArrayList<>();
        for (UUID id : ids) {
            String name = hive.getMindName(id);
            minds.add(new MindLabel(id, name == null ? "" : name));
        }
        return new Snapshot(requestId, true, entries, minds);
    }

    public static synchronized long beginClientRequest() {
        // Pre-increment, so the first id is 1; each call makes replies to earlier requests stale.
        return ++clientRequestId;
    }

    public static synchronized Snapshot clientSnapshot() {
        return clientSnapshot;
    }

    public static synchronized void clearClientSnapshot() {
        clientSnapshot = null;
    }

    // 只接受最近一次请求的回复
    static synchronized void acceptClientSnapshot(Snapshot snapshot) {
        if (snapshot.requestId() == clientRequestId) clientSnapshot = snapshot;
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Resetting at both start and stop keeps one server session's usage out of the next
        // session in the same game instance.
        TokenUsageLedger.SERVER.reset();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        TokenUsageLedger.SERVER.reset();
    }
}
