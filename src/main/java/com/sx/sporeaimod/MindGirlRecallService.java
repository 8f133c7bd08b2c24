/*
 * Teleports a mind girl body to its owner. It first checks that the mind is known, owned by the
 * requesting player, and not archived, permanently dead, dormant or in native recovery. The
 * returned enum value tells the caller which check stopped it. After a successful jump, the mind's
 * remembered location is updated from a fresh lookup of the body.
 */
package com.sx.sporeaimod;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class MindGirlRecallService {
    private MindGirlRecallService() {
    }

    public static MindGirlRecallResult recallAuthorized(ServerPlayer player, UUID mindIdOrNull) {
        if (player == null) return MindGirlRecallResult.NOT_FOUND;
        // Without an explicit id, the player's active mind is used; a null from either source ends
        // as NOT_FOUND.
        UUID mindId = mindIdOrNull != null ? mindIdOrNull : MindIdentityManager.resolveActiveMind(player);
        ServerLevel overworld = player.server.overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        if (mindId == null || !hive.getKnownMindIds().contains(mindId)) return MindGirlRecallResult.NOT_FOUND;
        if (!player.getUUID().equals(owner(hive, mindId))) return MindGirlRecallResult.NOT_AUTHORIZED;
        if (MultiMindWorldData.get(overworld).isArchived(mindId) || hive.isPermanentlyDead(mindId)
                || hive.isMindGirlDormant(mindId) || hive.isNativeRecoveryActive(mindId)) {
            return MindGirlRecallResult.UNAVAILABLE;
        }
        Entity body = MindIdentityManager.findMindEntity(player.server, mindId);
        if (!(body instanceof HumanoidMindEntity girl) || !girl.isAlive()) return MindGirlRecallResult.NOT_FOUND;
        // Clears navigation and target so she does not continue an old path or attack after
        // arriving.
        girl.getNavigation().stop();
        girl.setTarget(null);
        // An empty relative set means absolute coordinates. Yaw copies the player and pitch is
        // reset to 0.
        if (!girl.teleportTo(player.serverLevel(), player.getX(), player.getY(), player.getZ(), Set.of(), player.getYRot(), 0.0F)) {
            return MindGirlRecallResult.UNAVAILABLE;
        }
        // Looked up again because a cross-dimension teleport places a new entity instance; falls
        // back to the old reference if nothing is found.
        Entity arrived = MindIdentityManager.findMindEntity(player.server, mindId);
        hive.rememberMindLocation(mindId, arrived != null ? arrived : girl);
        return MindGirlRecallResult.RECALLED;
    }

    // The stored favoured player; a legacy primary mind falls back to the old global master
    private static UUID owner(HiveWorldData hive, UUID mindId) {
        UUID owner = hive.getFavoredPlayer(mindId);
        // Only a primary mind with no stored favoured player falls back. Any other mind without
        // one returns null and gets NOT_AUTHORIZED.
        if (owner == null && hive.isPrimaryMind(mindId)) {
            owner = hive.getCurrentFavored() != null ? hive.getCurrentFavored() : hive.getFirstMaster();
        }
        return owner;
    }
}
