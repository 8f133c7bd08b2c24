/*
 * Decides when a campaign's background step is due and computes that step from the fronts and
 * detachments the live runtime does not own. excludedFrontIds builds the set of fronts to skip,
 * and unloadedFronts and unloadedDetachments filter by it. simulate then sums each side's
 * remaining strength and draws seeded losses and a control shift into a WarBackgroundResult.
 */
package com.sx.sporeaimod;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

// Abstract fighting of a campaign's unloaded fronts: each side's unloaded strength wears down the other's.
public final class WarBackgroundSimulator {
    /**
     * Fraction of the opposing strength lost per step in the first phase; simulate multiplies it
     * by the phase ordinal plus one.
     */
    static final double LOSS_RATE = 0.05D;
    /**
     * Largest control shift per step, reached when only one side has unloaded strength.
     */
    static final double CONTROL_STEP = 0.1D;

    private WarBackgroundSimulator() {
    }

    // Loaded fronts plus the fronts of loaded detachments: the live runtime owns them.
    public static Set<UUID> excludedFrontIds(List<WarDetachmentRecord> detachments, Set<UUID> loadedFrontIds,
                                             Set<UUID> loadedDetachmentIds) {
        // Copied so the caller's set of loaded fronts is not modified.
        Set<UUID> excluded = new HashSet<>(loadedFrontIds);
        for (WarDetachmentRecord d : detachments)
            if (d.frontId() != null && loadedDetachmentIds.contains(d.detachmentId())) excluded.add(d.frontId());
        return excluded;
    }

    public static boolean isDue(long lastResolutionTick, long now, WarTheaterConfig.Tuning tuning) {
        // Seconds become ticks at 20 per second, with at least 1 s: an interval of 30 gives 600
        // ticks.
        return now - lastResolutionTick >= Math.max(1, tuning.backgroundIntervalSeconds()) * 20L;
    }

    public static List<WarFrontRecord> unloadedFronts(List<WarFrontRecord> fronts, String pairKey, Set<UUID> excludedFronts) {
        return fronts.stream().filter(f -> f.active() && pairKey.equals(f.campaignPairKey())
                && !excludedFronts.contains(f.frontId())).toList();
    }

    public static List<WarDetachmentRecord> unloadedDetachments(List<WarDetachmentRecord> detachments, UUID campaignId,
                                                                Set<UUID> excludedFronts, Set<UUID> loadedDetachments) {
        return detachments.stream().filter(d -> d.campaignId().equals(campaignId) && d.strength() > 0
                && d.frontId() != null && !excludedFronts.contains(d.frontId())
                && !loadedDetachments.contains(d.detachmentId())).toList();
    }

    // Losses of each side scale with the other's strength (phase raises the rate); control leans to the stronger side.
    public static WarBackgroundResult simulate(WarCampaignRecord campaign, List<WarFrontRecord> fronts,
                                               List<WarDetachmentRecord> detachments, Set<UUID> excludedFronts,
                                               Set<UUID> loadedDetachments, long seed, long now,
                                               WarTheaterConfig.Tuning tuning) {
        String pairKey = MindConflictRules.pairKey(campaign.firstMindId(), campaign.secondMindId());
        if (unloadedFronts(fronts, pairKey, excludedFronts).isEmpty()) return WarBackgroundResult.none();
        int first = 0;
        int second = 0;
        for (WarDetachmentRecord d : unloadedDetachments(detachments, campaign.campaignId(), excludedFronts, loadedDetachments)) {
            if (d.mindId().equals(campaign.firstMindId())) first += d.strength();
            else if (d.mindId().equals(campaign.secondMindId())) second += d.strength();
        }
        // Also keeps the division in the returned control shift from dividing by zero.
        if (first + second == 0) return WarBackgroundResult.none();
        // The same seed and tick always give the same two draws.
        Random random = new Random(seed ^ now);
        double rate = LOSS_RATE * (1 + campaign.phase().ordinal());
        // Each side's loss comes from the other side's strength times a factor in [0.5, 1.5),
        // capped by its own strength. First 10, second 20, rate 0.05 and a draw of 0.5 give
        // firstLoss = round(20 × 0.05 × 1.0) = 1.
        int firstLoss = Math.min(first, (int) Math.round(second * rate * (0.5D + random.nextDouble())));
        int secondLoss = Math.min(second, (int) Math.round(first * rate * (0.5D + random.nextDouble())));
        // Losses are returned negative. First 30 against second 10 shifts control by 0.1 × 20 / 40
        // = 0.05 toward the first mind.
        return new WarBackgroundResult(-firstLoss, -secondLoss, CONTROL_STEP * (first - second) / (first + second));
    }
}
