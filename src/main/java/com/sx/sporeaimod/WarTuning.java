/*
 * Captures the escalation settings of the war config as one immutable record, read by fromConfig
 * at call time. pressureFor turns relation events into campaign pressure. Per-phase and per-tier
 * values are packed into List.of lists whose positions, not names, carry the meaning. The order of
 * the config reads inside each List.of call is therefore part of the contract.
 */
package com.sx.sporeaimod;

import java.util.List;

// Snapshot of the escalation half of the "War" config section. Phase lists are indexed by WarPhase ordinal:
// phaseMinSeconds/promotionPressure for MOBILIZATION..ESCALATION, regressionPressure for SKIRMISH..CALAMITY.
public record WarTuning(
        boolean escalationEnabled,
        List<Integer> phaseMinSeconds,
        List<Double> promotionPressure,
        int calamityMinTotalSeconds,
        int idleDecayDelaySeconds,
        double pressureDecayPerMinute,
        boolean regressionEnabled,
        int regressionCooldownSeconds,
        List<Double> regressionPressure,
        double unitAttackPressure,
        double unitKillPressure,
        double mindGirlAttackPressure,
        double coreAttackPressure,
        double coreDestroyedPressure,
        int deploymentIntervalSeconds,
        int deploymentMaxBatch,
        List<Integer> militaryNutrientThresholds,
        boolean warCalamitiesEnabled,
        double breakTrucePenaltyMultiplier) {

    /**
     * Arguments follow the record component order. militaryNutrientThresholds holds five entries,
     * index 0 for tier 1 through index 4 for tier 5. Each List.of result is immutable and throws
     * on a null element.
     */
    public static WarTuning fromConfig() {
        return new WarTuning(
                HiveConfig.ENABLE_WAR_CAMPAIGN_ESCALATION.get(),
                List.of(HiveConfig.WAR_MOBILIZATION_MIN_SECONDS.get(), HiveConfig.WAR_SKIRMISH_MIN_SECONDS.get(),
                        HiveConfig.WAR_BATTLE_MIN_SECONDS.get(), HiveConfig.WAR_ESCALATION_MIN_SECONDS.get()),
                List.of(HiveConfig.WAR_MOBILIZATION_PROMOTION_PRESSURE.get(), HiveConfig.WAR_SKIRMISH_PROMOTION_PRESSURE.get(),
                        HiveConfig.WAR_BATTLE_PROMOTION_PRESSURE.get(), HiveConfig.WAR_ESCALATION_PROMOTION_PRESSURE.get()),
                HiveConfig.WAR_CALAMITY_MIN_TOTAL_SECONDS.get(),
                HiveConfig.WAR_IDLE_DECAY_DELAY_SECONDS.get(),
                HiveConfig.WAR_PRESSURE_DECAY_PER_MINUTE.get(),
                HiveConfig.ENABLE_WAR_PHASE_REGRESSION.get(),
                HiveConfig.WAR_REGRESSION_COOLDOWN_SECONDS.get(),
                List.of(HiveConfig.WAR_REGRESSION_SKIRMISH_PRESSURE.get(), HiveConfig.WAR_REGRESSION_BATTLE_PRESSURE.get(),
                        HiveConfig.WAR_REGRESSION_ESCALATION_PRESSURE.get(), HiveConfig.WAR_REGRESSION_CALAMITY_PRESSURE.get()),
                HiveConfig.WAR_PRESSURE_UNIT_ATTACK.get(),
                HiveConfig.WAR_PRESSURE_UNIT_KILL.get(),
                HiveConfig.WAR_PRESSURE_MIND_GIRL_ATTACK.get(),
                HiveConfig.WAR_PRESSURE_CORE_ATTACK.get(),
                HiveConfig.WAR_PRESSURE_CORE_DESTROYED.get(),
                HiveConfig.WAR_DEPLOYMENT_INTERVAL_SECONDS.get(),
                HiveConfig.WAR_DEPLOYMENT_MAX_BATCH.get(),
                List.of(HiveConfig.WAR_NUTRIENT_TIER_1.get(), HiveConfig.WAR_NUTRIENT_TIER_2.get(),
                        HiveConfig.WAR_NUTRIENT_TIER_3.get(), HiveConfig.WAR_NUTRIENT_TIER_4.get(),
                        HiveConfig.WAR_NUTRIENT_TIER_5.get()),
                HiveConfig.ENABLE_WAR_CALAMITIES.get(),
                HiveConfig.BREAK_TRUCE_PENALTY_MULTIPLIER.get());
    }

    // Campaign pressure one effective event adds; other event types do not move a campaign.
    public double pressureFor(MindRelationEvent.Type type) {
        // A switch on a null enum throws, so null is answered with 0 first. Example: with
        // unitKillPressure set to 4.0, each UNIT_KILL event returns 4.0.
        if (type == null) return 0.0D;
        return switch (type) {
            case UNIT_ATTACK -> unitAttackPressure;
            case UNIT_KILL -> unitKillPressure;
            case MIND_GIRL_ATTACK -> mindGirlAttackPressure;
            case CORE_ATTACK -> coreAttackPressure;
            case CORE_DESTROYED -> coreDestroyedPressure;
            default -> 0.0D;
        };
    }
}
