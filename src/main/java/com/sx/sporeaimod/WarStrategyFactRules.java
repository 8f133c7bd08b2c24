package com.sx.sporeaimod;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WarStrategyFactRules {
    /**
     * Reads only string values of "plan" or "surrender" made of letters and underscores; any other
     * reply shape yields nothing.
     */
    private static final Pattern FIELD = Pattern.compile("\"(plan|surrender)\"\\s*:\\s*\"([A-Za-z_]+)\"");

    private WarStrategyFactRules() {
    }

    // Detachment orders; SIEGE_CORE strikes the enemy core only inside a core-assault window.
    public enum Plan { HOLD, ADVANCE, SIEGE_CORE, WITHDRAW }

    // One side's view of its campaign; control is the mean front control from this side (-1..1).
    public record Facts(WarPhase phase, int ownExhaustion, int enemyExhaustion, double control,
                        int ownStrength, int enemyStrength) {
    }

    // A reply of the WAR_STRATEGY route: null fields were absent or unreadable.
    public record Decision(Plan plan, Boolean acceptSurrender) {
    }

    // A detachment's stored order; HOLD when unknown.
    public static Plan planOf(String order) {
        // Exact, case-sensitive match; null or unknown orders fall back to HOLD.
        for (Plan p : Plan.values()) if (p.name().equals(order)) return p;
        return Plan.HOLD;
    }

    public static UUID campaignIdFor(UUID a, UUID b) {
        return WarCampaignRecord.idFor(a, b);
    }

    public static Plan plan(Facts f) {
        // Checked in priority order: withdrawal beats a siege, which beats the strength tests
        // below.
        if (f.ownExhaustion() >= 75 && f.ownExhaustion() > f.enemyExhaustion()) return Plan.WITHDRAW;
        if (WarCoreRaidConfig.allows(f.phase()) && f.control() >= 0.3D
                && f.ownStrength() >= f.enemyStrength()) return Plan.SIEGE_CORE;
        // Holds with no strength of its own or when outnumbered more than two to one.
        if (f.ownStrength() == 0 || f.ownStrength() * 2 < f.enemyStrength()) return Plan.HOLD;
        return Plan.ADVANCE;
    }

    // Windows of windowSeconds open at the start of every intervalSeconds of the campaign clock.
    public static boolean coreAssaultWindow(long campaignAgeTicks, int windowSeconds, int intervalSeconds) {
        // Window 30 s and interval 300 s leave ticks 0 to 599 of each 6000-tick cycle open. An
        // interval below 1 counts as 1 second.
        return windowSeconds > 0 && Math.floorMod(campaignAgeTicks, Math.max(1, intervalSeconds) * 20L) < windowSeconds * 20L;
    }

    public static Decision parse(String reply) {
        Plan plan = null;
        Boolean accept = null;
        Matcher m = FIELD.matcher(reply == null ? "" : reply);
        while (m.find()) {
            // Upper-cased first, so "advance" and "accept" are read.
            String value = m.group(2).toUpperCase(java.util.Locale.ROOT);
            if (m.group(1).equals("plan")) {
                // A later valid plan field overrides an earlier one; an unknown value leaves the
                // previous plan.
                for (Plan p : Plan.values()) if (p.name().equals(value)) plan = p;
            } else if (value.equals("ACCEPT") || value.equals("PRESS")) {
                accept = value.equals("ACCEPT");
            }
        }
        return new Decision(plan, accept);
    }
}
