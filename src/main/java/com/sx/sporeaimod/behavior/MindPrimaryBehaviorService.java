/*
 * Handles a player's request to switch a mind body's behavior. controllableBody looks up the
 * entity in the player's current level and checks that it is alive and that the player is both
 * favored and bonded. switchAuthorized then applies the behavior and its side effects. Any failed
 * check returns false and changes nothing.
 */
package com.sx.sporeaimod.behavior;

import com.sx.sporeaimod.HiveConfig;
import com.sx.sporeaimod.HivemindAIController;
import com.sx.sporeaimod.HumanoidMindEntity;
import com.sx.sporeaimod.MindIdentityManager;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

// 切换心智娘主行为：只有被偏爱且有守护羁绊的玩家可以指挥（与打开心智娘界面同一条件）
public final class MindPrimaryBehaviorService {
    private MindPrimaryBehaviorService() {
    }

    public static boolean authorized(UUID playerId, UUID favoredId, boolean protectiveBond) {
        // A null player id fails, and so does a null favored id, because equals(null) is false.
        return playerId != null && playerId.equals(favoredId) && protectiveBond;
    }

    // 玩家所在维度里、他可以指挥的心智娘；否则 null
    public static HumanoidMindEntity controllableBody(ServerPlayer player, int entityId) {
        if (!(player.level().getEntity(entityId) instanceof HumanoidMindEntity mind) || !mind.isAlive()) return null;
        UUID mindId = MindIdentityManager.peekMindId(mind);
        ServerPlayer favored = HivemindAIController.getFavoredPlayer(player.serverLevel(), mindId);
        return authorized(player.getUUID(), favored == null ? null : favored.getUUID(),
                HivemindAIController.hasProtectiveBond(player, mindId)) ? mind : null;
    }

    public static boolean switchAuthorized(ServerPlayer player, int entityId, MindPrimaryBehavior behavior) {
        HumanoidMindEntity mind = behavior == null ? null : controllableBody(player, entityId);
        if (mind == null) return false;
        // Crank work is stopped on every switch except to CRANK itself.
        if (behavior != MindPrimaryBehavior.CRANK) mind.setCrankWorking(false);
        mind.setPrimaryBehavior(behavior);
        // Sitting is on exactly for STANDBY and off for every other behavior.
        mind.setSitting(behavior == MindPrimaryBehavior.STANDBY);
        // 选中种植/收获时以她当前的位置为新锚点
        if (behavior.farming()) {
            // Choosing a farming behavior again moves the anchor to her current block. The
            // configured radius is clamped to 1..32 by MindFarmWorkArea.
            mind.setFarmWorkArea(new MindFarmWorkArea(mind.level().dimension(), mind.blockPosition(),
                    HiveConfig.MIND_GIRL_FARM_RADIUS.get()));
        } else {
            mind.clearFarmWorkArea();
        }
        // Stops the current path so she does not keep walking toward a target set under the old
        // behavior.
        mind.getNavigation().stop();
        return true;
    }
}
