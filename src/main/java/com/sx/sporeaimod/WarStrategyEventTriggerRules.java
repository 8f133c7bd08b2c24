package com.sx.sporeaimod;

import java.util.List;
import java.util.UUID;

/**
 * Turns campaign changes into strategy triggers; each method returns an empty list when nothing
 * qualifies.
 */
public final class WarStrategyEventTriggerRules {

    private WarStrategyEventTriggerRules() {
    }

    public record CampaignEventTrigger(UUID campaignId, UUID mindId, WarStrategyTrigger trigger) {
    }

    public record EventTrigger(UUID mindId, WarStrategyTrigger trigger) {
    }

    // Major casualties: the side's exhaustion crossed a quarter of the scale upward (once per change).
    public static List<CampaignEventTrigger> forExhaustionChange(WarCampaignRecord campaign, UUID side,
                                                                 int before, int after, int scale) {
        if (campaign == null || side == null || !campaign.involves(side) || after <= before) return List.of();
        // Scale 100 gives step 25: 20 to 30 crosses 25 and fires, 26 to 49 does not. A scale under
        // 8 gives step 1, so every rise fires.
        int step = Math.max(1, scale / 4);
        return Math.max(0, after) / step > Math.max(0, before) / step
                ? List.of(new CampaignEventTrigger(campaign.campaignId(), side, WarStrategyTrigger.MAJOR_CASUALTIES))
                : List.of();
    }

    // Only events that moved the campaign count: a lost unit wakes the victim, a lost core both sides.
    public static List<EventTrigger> forRelationEvent(MindRelationEvent.Type type, UUID source, UUID target,
                                                      boolean campaignChanged) {
        // Events with a missing or identical source and target, or that left the campaign
        // unchanged, wake nobody.
        if (!campaignChanged || type == null || source == null || target == null || source.equals(target)) return List.of();
        return switch (type) {
            case UNIT_KILL -> List.of(new EventTrigger(target, WarStrategyTrigger.UNIT_LOSSES));
            case CORE_DESTROYED -> List.of(new EventTrigger(target, WarStrategyTrigger.CORE_LOST),
                    new EventTrigger(source, WarStrategyTrigger.CORE_VICTORY));
            default -> List.of();
        };
    }
}
