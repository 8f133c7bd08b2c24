/*
 * Grants war advancements to the player each mind favours, found through
 * HivemindAIController.getFavoredPlayer. A unit kill committed while the pair already has a
 * campaign gives first blood to the killing side. Reconciliation walks every current campaign and
 * grants both sides the campaign advancement, or the calamity one in that phase.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// War advancements for the minds' favoured players: first blood in a campaign, a campaign opened, the calamity phase.
public final class MindWarAchievementManager {

    private MindWarAchievementManager() {
    }

    public static void onWarCampaignUnitKillCommitted(ServerLevel level, MultiMindWorldData state, UUID sourceMind,
                                                      UUID targetMind, long now) {
        // Only the source mind's favoured player is rewarded, and only when a campaign between the
        // two minds already exists.
        if (state != null && state.getWarCampaign(sourceMind, targetMind) != null) grant(level, sourceMind, "war_first_blood");
    }

    public static void reconcileCurrentCampaigns(ServerLevel overworld, MultiMindWorldData state) {
        for (WarCampaignRecord campaign : state.getAllWarCampaigns()) {
            // A campaign in CALAMITY grants only war_calamity here, not war_campaign.
            String id = campaign.phase() == WarPhase.CALAMITY ? "war_calamity" : "war_campaign";
            grant(overworld, campaign.firstMindId(), id);
            grant(overworld, campaign.secondMindId(), id);
        }
    }

    private static void grant(ServerLevel level, UUID mind, String id) {
        ServerPlayer player = HivemindAIController.getFavoredPlayer(level, mind);
        // Minds with no favoured player online are skipped.
        if (player != null) HivemindAIController.grantAdvancement(player, id);
    }
}
