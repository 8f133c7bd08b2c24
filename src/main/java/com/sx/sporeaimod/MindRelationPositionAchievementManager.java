package com.sx.sporeaimod;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

// Advancements for where a player stands between minds: favoured by both sides of a fight, or close to rival minds.
public final class MindRelationPositionAchievementManager {

    private MindRelationPositionAchievementManager() {
    }

    public static void onCrossMindDamage(ServerLevel level, Entity source, LivingEntity target, UUID sourceMind, UUID targetMind) {
        HiveWorldData hive = HiveWorldData.get(level.getServer().overworld());
        UUID favored = hive.getFavoredPlayer(sourceMind);
        // Granted only when both minds share the same non-null favoured player and that player is
        // online.
        ServerPlayer player = favored == null || !favored.equals(hive.getFavoredPlayer(targetMind)) ? null
                : level.getServer().getPlayerList().getPlayer(favored);
        if (player != null) HivemindAIController.grantAdvancement(player, "caught_between_minds");
    }

    // Every attention settlement: a player close to two minds that are hostile or at war with each other.
    public static void onAttentionSettlement(MinecraftServer server, MultiMindWorldData state, long now) {
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Only non-archived minds the player has a relationship with are counted.
            List<UUID> minds = hive.getKnownMindIds().stream()
                    .filter(m -> !state.isArchived(m) && hive.hasMindPlayerRelationship(m, player.getUUID())).toList();
            // Needs one pair among those minds in HOSTILE or CONFLICT; UNEASY and TRUCE do not
            // count. A player with fewer than two such minds never matches.
            boolean torn = state.getAllRelations().stream().anyMatch(r -> minds.contains(r.firstMindId())
                    && minds.contains(r.secondMindId())
                    && (r.state() == MindRelationState.HOSTILE || r.state() == MindRelationState.CONFLICT));
            if (torn) HivemindAIController.grantAdvancement(player, "torn_between_minds");
        }
    }
}
