/*
 * Grants a spore_ai advancement to a player by awarding each criterion still remaining, which
 * completes it in one call. A null player, a blank id or an unknown advancement id do nothing.
 */
package com.sx.sporeaimod;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class MindAchievementService {
    private MindAchievementService() {
    }

    public static void grantToPlayer(ServerPlayer player, String id) {
        if (player == null || id == null || id.isBlank()) return;
        AdvancementHolder advancement = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("spore_ai", id));
        if (advancement == null) return;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        // An advancement that is already complete has no remaining criteria, so a repeat call
        // awards nothing.
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
