/*
 * Reads the strategic war theater settings from HiveConfig into one immutable Tuning record. Code
 * handed a snapshot sees one consistent set of values for all of its work, however the config
 * changes afterwards. The class holds no state and cannot be instantiated.
 */
package com.sx.sporeaimod;

public final class WarTheaterConfig {

    private WarTheaterConfig() {
    }

    /**
     * Components are positional. snapshot passes its arguments in this exact order, so adding,
     * removing or reordering a component needs the same change there, and swapping two adjacent
     * ints would still compile.
     */
    public record Tuning(
            boolean enabled,
            boolean aiStrategyEnabled,
            boolean backgroundSimulationEnabled,
            int backgroundIntervalSeconds,
            int backgroundMaxCampaignsPerTick,
            int supplyLinkDistance,
            int nodeCaptureSeconds,
            int maxActiveFrontsPerCampaign,
            int maxLoadedUnitsPerSidePerFront,
            int aiEventCoalesceSeconds,
            int strategyDecisionIntervalSeconds,
            int aiQuietBackoffMaxSeconds,
            int aiMaxRequestsPerMindPerHour,
            int aiTokenBudgetPerMindPerHour,
            int stalemateMinutes,
            double territorialVictoryShare,
            int territorialVictoryHoldMinutes,
            int coreAssaultWindowSeconds,
            int coreAssaultIntervalSeconds) {
    }

    /**
     * Each call reads every config value afresh and builds a new record. territorialVictoryShare
     * is the only fractional setting; all the others are flags or whole counts.
     */
    public static Tuning snapshot() {
        return new Tuning(
                HiveConfig.ENABLE_STRATEGIC_WAR_THEATER.get(),
                HiveConfig.ENABLE_WAR_AI_STRATEGY.get(),
                HiveConfig.ENABLE_BACKGROUND_WAR_SIMULATION.get(),
                HiveConfig.BACKGROUND_WAR_INTERVAL_SECONDS.get(),
                HiveConfig.BACKGROUND_WAR_MAX_CAMPAIGNS_PER_TICK.get(),
                HiveConfig.WAR_SUPPLY_LINK_DISTANCE.get(),
                HiveConfig.WAR_NODE_CAPTURE_SECONDS.get(),
                HiveConfig.WAR_MAX_ACTIVE_FRONTS_PER_CAMPAIGN.get(),
                HiveConfig.WAR_MAX_LOADED_UNITS_PER_SIDE_PER_FRONT.get(),
                HiveConfig.WAR_AI_EVENT_COALESCE_SECONDS.get(),
                HiveConfig.WAR_STRATEGY_DECISION_INTERVAL_SECONDS.get(),
                HiveConfig.WAR_AI_QUIET_BACKOFF_MAX_SECONDS.get(),
                HiveConfig.WAR_AI_MAX_REQUESTS_PER_MIND_PER_HOUR.get(),
                HiveConfig.WAR_AI_TOKEN_BUDGET_PER_MIND_PER_HOUR.get(),
                HiveConfig.WAR_STALEMATE_MINUTES.get(),
                HiveConfig.WAR_TERRITORIAL_VICTORY_SHARE.get(),
                HiveConfig.WAR_TERRITORIAL_VICTORY_HOLD_MINUTES.get(),
                HiveConfig.WAR_CORE_ASSAULT_WINDOW_SECONDS.get(),
                HiveConfig.WAR_CORE_ASSAULT_INTERVAL_SECONDS.get());
    }
}
