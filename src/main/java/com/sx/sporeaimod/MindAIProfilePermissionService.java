/*
 * Decides who may view and edit AI profiles and who may grant editing rights. Operators at
 * permission level 2 manage rights and can always edit. Other players can edit when the configured
 * permission mode accepts their global and per-mind editor flags. Grant and revoke calls succeed
 * only for such an operator and return whether the stored set changed.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class MindAIProfilePermissionService {
    private MindAIProfilePermissionService() {
    }

    public static boolean canManagePermissions(ServerPlayer player) {
        return player != null && player.hasPermissions(2);
    }

    public static boolean canEdit(ServerPlayer player, UUID mindId) {
        if (player == null || mindId == null) return false;
        if (canManagePermissions(player)) return true;
        MindAIAccessWorldData access = MindAIAccessWorldData.get(player.server.overworld());
        // The configured mode receives both flags and decides how they combine.
        return HiveConfig.AI_PROFILE_PERMISSION_MODE.get().allows(
                access.isGlobalEditor(player.getUUID()), access.isMindEditor(mindId, player.getUUID()));
    }

    // 可编辑者之外，心智的主人、宠爱对象与当前连接者也可以查看
    public static boolean canView(ServerPlayer player, UUID mindId) {
        if (canEdit(player, mindId)) return true;
        if (player == null || mindId == null) return false;
        HiveWorldData hive = HiveWorldData.get(player.server.overworld());
        UUID me = player.getUUID();
        // Because && binds tighter than ||, the current-favored and first-master checks apply only
        // to the primary mind. equals on a null lookup result is false, so missing entries grant
        // nothing.
        return me.equals(hive.getFavoredPlayer(mindId)) || mindId.equals(hive.getActiveMind(me))
                || hive.isPrimaryMind(mindId) && (me.equals(hive.getCurrentFavored()) || me.equals(hive.getFirstMaster()));
    }

    public static boolean grantGlobalEditor(ServerPlayer actor, UUID target) {
        return canManagePermissions(actor) && access(actor).addGlobalEditor(target);
    }

    public static boolean revokeGlobalEditor(ServerPlayer actor, UUID target) {
        return canManagePermissions(actor) && access(actor).removeGlobalEditor(target);
    }

    public static boolean grantMindEditor(ServerPlayer actor, UUID mindId, UUID target) {
        return canManagePermissions(actor) && access(actor).addMindEditor(mindId, target);
    }

    public static boolean revokeMindEditor(ServerPlayer actor, UUID mindId, UUID target) {
        return canManagePermissions(actor) && access(actor).removeMindEditor(mindId, target);
    }

    private static MindAIAccessWorldData access(ServerPlayer actor) {
        return MindAIAccessWorldData.get(actor.server.overworld());
    }
}
