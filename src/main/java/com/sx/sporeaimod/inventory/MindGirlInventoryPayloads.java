/*
 * Carries the mind girl bag's page and upgrade clicks from client to server, and a result snapshot
 * back. Each server handler runs on the main thread through enqueueWork. It acts only if openMenu
 * matches the player's open menu to the named container, entity and body, and then replies with a
 * Snapshot. The client keeps just the latest snapshot in a static field, and clientSnapshot hands
 * it out only for the body it was sent about.
 */
package com.sx.sporeaimod.inventory;

import com.sx.sporeaimod.HiveConfig;
import com.sx.sporeaimod.HiveWorldData;
import com.sx.sporeaimod.MindGirlMenu;
import com.sx.sporeaimod.MindIdentityManager;
import com.sx.sporeaimod.Sporeai;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MindGirlInventoryPayloads {
    /**
     * The client handler writes this and clientSnapshot reads it; it holds only the most recent
     * reply, whatever body that reply names.
     */
    private static Snapshot clientSnapshot;

    private MindGirlInventoryPayloads() {
    }

    public record PageRequest(int containerId, int entityId, UUID bodyUuid, int page) implements CustomPacketPayload {
        public static final Type<PageRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "mind_girl_page"));
        /**
         * Fields are written and read in the same order: container id, entity id, body UUID, then
         * the page index.
         */
        public static final StreamCodec<FriendlyByteBuf, PageRequest> STREAM_CODEC = CustomPacketPayload.codec(
            (p, buf) -> { buf.writeVarInt(p.containerId); buf.writeVarInt(p.entityId); buf.writeUUID(p.bodyUuid); buf.writeVarInt(p.page); },
            buf -> new PageRequest(buf.readVarInt(), buf.readVarInt(), buf.readUUID(), buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record UpgradeRequest(int containerId, int entityId, UUID bodyUuid, int expectedUnlockedPages) implements CustomPacketPayload {
        public static final Type<UpgradeRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "mind_girl_upgrade"));
        public static final StreamCodec<FriendlyByteBuf, UpgradeRequest> STREAM_CODEC = CustomPacketPayload.codec(
            (p, buf) -> { buf.writeVarInt(p.containerId); buf.writeVarInt(p.entityId); buf.writeUUID(p.bodyUuid); buf.writeVarInt(p.expectedUnlockedPages); },
            buf -> new UpgradeRequest(buf.readVarInt(), buf.readVarInt(), buf.readUUID(), buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Snapshot(UUID bodyUuid, boolean success, String resultKey) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "mind_girl_inventory_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
            (p, buf) -> { buf.writeUUID(p.bodyUuid); buf.writeBoolean(p.success); buf.writeUtf(p.resultKey, 32); },
            buf -> new Snapshot(buf.readUUID(), buf.readBoolean(), buf.readUtf(32)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        registrar.playToServer(PageRequest.TYPE, PageRequest.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            MindGirlMenu menu = openMenu(context.player(), payload.containerId(), payload.entityId(), payload.bodyUuid());
            if (menu == null) return;
            menu.setPage(payload.page());
            // The page reply always reports success with the key "page"; no reply is sent when the
            // menu check fails.
            PacketDistributor.sendToPlayer((ServerPlayer) context.player(), new Snapshot(payload.bodyUuid(), true, "page"));
        }));
        registrar.playToServer(UpgradeRequest.TYPE, UpgradeRequest.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            MindGirlMenu menu = openMenu(context.player(), payload.containerId(), payload.entityId(), payload.bodyUuid());
            if (menu != null) upgrade((ServerPlayer) context.player(), menu, payload);
        }));
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
            (payload, context) -> context.enqueueWork(() -> clientSnapshot = payload));
    }

    // 只处理玩家当前打开的、属于这具身体的心智娘界面
    private static MindGirlMenu openMenu(Player player, int containerId, int entityId, UUID bodyUuid) {
        // Every field must match, so a packet sent from a screen that has since closed, or aimed
        // at another entity, yields null and is dropped. The ServerPlayer check also makes the
        // later casts in register hold.
        return player instanceof ServerPlayer && player.containerMenu instanceof MindGirlMenu menu
            && menu.containerId == containerId && menu.getEntity() != null
            && menu.getEntity().getId() == entityId && menu.getEntity().getUUID().equals(bodyUuid) ? menu : null;
    }

    // 消耗鼠标上的一个心智存储模块，为这个心智多解锁一页（存于 HiveWorldData）
    private static void upgrade(ServerPlayer player, MindGirlMenu menu, UpgradeRequest request) {
        UUID mindId = MindIdentityManager.ensureMindId(menu.getEntity());
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        // A stored count outside 1..6 is clamped before it is compared or incremented.
        int pages = MindGirlInventoryCapacity.clampPages(data.getMindGirlInventoryPages(mindId));
        String result = MindGirlInventoryCapacity.upgradeResult(
            menu.getCarried().is(Sporeai.MIND_STORAGE_MODULE.get()), pages,
            request.expectedUnlockedPages(), HiveConfig.MIND_GIRL_INVENTORY_MAX_PAGES.get());
        boolean success = result.equals("success");
        if (success) {
            // Only on success is one module taken from the cursor stack and the count raised by
            // one; broadcastChanges then syncs the changed carried stack.
            menu.getCarried().shrink(1);
            data.setMindGirlInventoryPages(mindId, pages + 1);
            menu.broadcastChanges();
        }
        // A snapshot is sent for every outcome, so the client learns the failure key too.
        PacketDistributor.sendToPlayer(player, new Snapshot(request.bodyUuid(), success, result));
    }

    public static Snapshot clientSnapshot(UUID bodyUuid) {
        Snapshot snapshot = clientSnapshot;
        return snapshot != null && snapshot.bodyUuid().equals(bodyUuid) ? snapshot : null;
    }
}
