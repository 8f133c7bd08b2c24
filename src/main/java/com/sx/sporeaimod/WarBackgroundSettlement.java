/*
 * Turns one background war step into changes to a campaign and to its front and detachment lists.
 * apply stamps the resolution tick and charges each side's losses to its exhaustion,
 * settleEligibleCasualties spreads a side's casualties over its eligible detachments, and
 * shiftEligibleControl moves the control of eligible fronts. The two list methods build new lists
 * and leave the lists passed in unchanged.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class WarBackgroundSettlement {

    private WarBackgroundSettlement() {
    }

    /**
     * Result of settling one side; settleEligibleCasualties passes the fronts through exactly as
     * given.
     */
    public record SideSettlement(List<WarFrontRecord> fronts, List<WarDetachmentRecord> detachments) {
    }

    // Each lost unit tires its side by one point; any casualty counts as meaningful combat.
    public static void apply(WarCampaignRecord campaign, WarBackgroundResult result, long now) {
        // Stamped first and even for a result with no change, so every resolution moves
        // lastBackgroundResolutionTick.
        campaign.setLastBackgroundResolutionTick(now);
        UUID first = campaign.firstMindId();
        UUID second = campaign.secondMindId();
        // A delta of -3 adds 3 exhaustion, a positive delta adds nothing, and setExhaustion clamps
        // the sum.
        campaign.setExhaustion(first, campaign.exhaustion(first) + Math.max(0, -result.firstSideStrengthDelta()));
        campaign.setExhaustion(second, campaign.exhaustion(second) + Math.max(0, -result.secondSideStrengthDelta()));
        if (result.firstSideStrengthDelta() < 0 || result.secondSideStrengthDelta() < 0) campaign.setLastMeaningfulCombatTick(now);
    }

    // Casualties fall on the side's eligible detachments, strongest first; all detachments are returned, updated.
    public static SideSettlement settleEligibleCasualties(WarCampaignRecord campaign, UUID side, List<WarFrontRecord> fronts,
                                                          List<WarDetachmentRecord> detachments,
                                                          List<WarFrontRecord> eligibleFronts,
                                                          List<WarDetachmentRecord> eligibleDetachments, int casualties) {
        // A copy, so positions in out match those in detachments and the caller's list stays
        // unchanged.
        List<WarDetachmentRecord> out = new ArrayList<>(detachments);
        List<WarDetachmentRecord> targets = eligibleDetachments.stream().filter(d -> side.equals(d.mindId()))
                .sorted(Comparator.comparingInt(WarDetachmentRecord::strength).reversed()).toList();
        int left = Math.max(0, casualties);
        for (WarDetachmentRecord d : targets) {
            // Example: 7 casualties on strengths 5 and 4 leave 0 and 2. Once left reaches 0, loss
            // is 0 and the rest are skipped, as is any target absent from detachments.
            int i = out.indexOf(d);
            int loss = Math.min(left, d.strength());
            if (i < 0 || loss <= 0) continue;
            out.set(i, d.withStrength(d.strength() - loss));
            left -= loss;
        }
        return new SideSettlement(fronts, out);
    }

    public static List<WarFrontRecord> shiftEligibleControl(List<WarFrontRecord> fronts, Set<UUID> eligibleFrontIds,
                                                            double controlDelta, long now) {
        // A zero shift returns an empty list; otherwise only the eligible fronts come back, each
        // shifted.
        if (controlDelta == 0.0D) return List.of();
        return fronts.stream().filter(f -> eligibleFrontIds.contains(f.frontId()))
                .map(f -> f.withControl(f.control() + controlDelta)).toList();
    }
}
