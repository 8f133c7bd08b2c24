/*
 * Defines the drive-binding packets and routes every request, plus the server-side open call, into
 * answer with an action code. answer checks reach, finds a Drive block entity at the position,
 * checks permission against the player's candidate list, and applies the action. It then replies
 * with a Snapshot carrying the bound mind, the candidates, the direction and a result code, which
 * the client passes to MindDriveBindingScreen.receive. openScreen is true only for the open call.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// 心智共鸣驱动器的绑定：刷新 / 切换转向 / 绑定 / 解绑（客户端 -> 服务端），每个请求都以快照作答（服务端 -> 客户端）。
// 驱动器方块实体实现 Drive；它属于 Create 模块，Create 不在时位置上没有驱动器，请求答 NO_DRIVE。右键驱动器打开界面。
public final class MindDriveBindingPayloads {
    /**
     * Reach is compared squared against the squared distance to the block centre. For example, an
     * offset of (5, 3, 4) gives 50, within 64, while (6, 0, 6) gives 72 and is too far.
     */
    private static final double REACH_SQR = 8.0D * 8.0D;

    private MindDriveBindingPayloads() {
    }

    public interface Drive {
        UUID boundMindId();

        boolean reversed();

        void setReversed(boolean reversed);

        /**
         * Binding null is how the unbind action clears the drive.
         */
        void bind(UUID mindId);
    }

    public record Candidate(UUID mindId, String displayName) {
    }

    public record RefreshRequest(BlockPos drivePos) implements CustomPacketPayload {
        public static final Type<RefreshRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "drive_refresh"));
        public static final StreamCodec<FriendlyByteBuf, RefreshRequest> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBlockPos(p.drivePos), buf -> new RefreshRequest(buf.readBlockPos()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record ToggleDirectionRequest(BlockPos drivePos) implements CustomPacketPayload {
        public static final Type<ToggleDirectionRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "drive_toggle_direction"));
        public static final StreamCodec<FriendlyByteBuf, ToggleDirectionRequest> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBlockPos(p.drivePos), buf -> new ToggleDirectionRequest(buf.readBlockPos()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record BindRequest(BlockPos drivePos, UUID mindId) implements CustomPacketPayload {
        public static final Type<BindRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "drive_bind"));
        public static final StreamCodec<FriendlyByteBuf, BindRequest> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeBlockPos(p.drivePos); buf.writeUUID(p.mindId); },
                buf -> new BindRequest(buf.readBlockPos(), buf.readUUID()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record UnbindRequest(BlockPos drivePos) implements CustomPacketPayload {
        public static final Type<UnbindRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "drive_unbind"));
        public static final StreamCodec<FriendlyByteBuf, UnbindRequest> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBlockPos(p.drivePos), buf -> new UnbindRequest(buf.readBlockPos()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Snapshot(BlockPos drivePos, UUID boundMindId, List<Candidate> candidates, boolean reversed,
                           String result, boolean openScreen) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "drive_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> {
                    buf.writeBlockPos(p.drivePos); buf.writeNullable(p.boundMindId, FriendlyByteBuf::writeUUID);
                    // Candidates are sent as a length-prefixed list, each name limited to 256
                    // characters.
                    buf.writeCollection(p.candidates, (b, c) -> { b.writeUUID(c.mindId()); b.writeUtf(c.displayName(), 256); });
                    // The result code is limited to 64 characters on both sides.
                    buf.writeBoolean(p.reversed); buf.writeUtf(p.result, 64); buf.writeBoolean(p.openScreen);
                },
                buf -> new Snapshot(buf.readBlockPos(), buf.readNullable(FriendlyByteBuf::readUUID),
                        List.copyOf(buf.readList(b -> new Candidate(b.readUUID(), b.readUtf(256)))),
                        buf.readBoolean(), buf.readUtf(64), buf.readBoolean()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // Action codes: 0 refresh, 1 toggle direction, 2 bind, 3 unbind. Each handler runs on the
        // server work queue.
        registrar.playToServer(RefreshRequest.TYPE, RefreshRequest.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> answer(context.player(), payload.drivePos(), 0, null)));
        registrar.playToServer(ToggleDirectionRequest.TYPE, ToggleDirectionRequest.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> answer(context.player(), payload.drivePos(), 1, null)));
        registrar.playToServer(BindRequest.TYPE, BindRequest.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> answer(context.player(), payload.drivePos(), 2, payload.mindId())));
        registrar.playToServer(UnbindRequest.TYPE, UnbindRequest.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> answer(context.player(), payload.drivePos(), 3, null)));
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MindDriveBindingScreen.receive(payload)));
    }

    public static void open(ServerPlayer player, BlockPos pos) {
        // Action -1 changes nothing and only marks the snapshot to open the screen.
        answer(player, pos, -1, null);
    }

    // action: -1 打开界面, 0 刷新, 1 切换转向, 2 绑定 mindId, 3 解绑
    private static void answer(Object sender, BlockPos pos, int action, UUID mindId) {
        // context.player() is passed as a plain object, so a sender that is not a ServerPlayer
        // gets no reply.
        if (!(sender instanceof ServerPlayer player)) return;
        // Candidates are computed even when the request fails, so every reply lists them.
        List<Candidate> candidates = candidates(player);
        boolean tooFar = player.distanceToSqr(Vec3.atCenterOf(pos)) > REACH_SQR;
        // When too far, the block entity is not looked up, and a block entity that is not a Drive
        // counts as no drive.
        Drive drive = !tooFar && player.level().getBlockEntity(pos) instanceof Drive found ? found : null;
        String result;
        if (tooFar) {
            result = "TOO_FAR";
        } else if (drive == null) {
            result = "NO_DRIVE";
        } else if (action == 2 && candidates.stream().noneMatch(c -> c.mindId().equals(mindId))
                || action == 3 && drive.boundMindId() != null
                && candidates.stream().noneMatch(c -> c.mindId().equals(drive.boundMindId()))) {
            // A bind needs the requested mind among the player's candidates. An unbind needs the
            // bound mind among them, or nothing bound. Toggle, refresh and open have no check
            // beyond reach and drive.
            result = "NO_PERMISSION";
        } else {
            // Only actions 1 to 3 change the drive; -1 and 0 fall through to SUCCESS unchanged.
            if (action == 1) drive.setReversed(!drive.reversed());
            if (action == 2) drive.bind(mindId);
            if (action == 3) drive.bind(null);
            result = "SUCCESS";
        }
        // Without a drive the snapshot reports no bound mind and not reversed.
        PacketDistributor.sendToPlayer(player, new Snapshot(pos, drive == null ? null : drive.boundMindId(), candidates,
                drive != null && drive.reversed(), result, action < 0));
    }

    // 玩家可以绑定的心智：活着、未归档、与他有守护羁绊
    private static List<Candidate> candidates(ServerPlayer player) {
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(player.server.overworld());
        List<Candidate> list = new ArrayList<>();
        // Only known minds that are not permanently dead, not archived, and share a protective
        // bond with this player qualify.
        for (UUID mindId : data.getKnownMindIds()) {
            if (!data.isPermanentlyDead(mindId) && !multi.isArchived(mindId)
                    && HivemindAIController.hasProtectiveBond(player, mindId)) {
                list.add(new Candidate(mindId, MindIdentityManager.getDisplayName(player.server, mindId)));
            }
        }
        // Sorting by display name, then by mind id, gives a fixed order even for minds with equal
        // names. The name comparison is case-sensitive.
        list.sort(Comparator.comparing(Candidate::displayName).thenComparing(Candidate::mindId));
        return list;
    }
}
