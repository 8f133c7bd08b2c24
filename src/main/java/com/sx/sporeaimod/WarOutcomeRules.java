/*
 * Maps one snapshot of both sides' facts to a single outcome by testing rules in a fixed priority
 * order, so the earliest rule that matches wins. Minutes are turned into ticks at 1200 per minute.
 */
package com.sx.sporeaimod;

// How a campaign ends: elimination, an exhausted or out-held side offers surrender, or a stalemate truce
// (both sides spent, or no meaningful combat for stalemateMinutes).
public final class WarOutcomeRules {
    static final int EXHAUSTION_LIMIT = 100;

    private WarOutcomeRules() {
    }

    public enum Outcome { CONTINUE, ELIMINATION, NEGOTIATED_TRUCE, EXHAUSTION_SURRENDER, TERRITORIAL_SURRENDER, STALEMATE_TRUCE }

    public record Facts(boolean firstDead, boolean secondDead, double firstShare, double secondShare,
                        long firstHoldSince, long secondHoldSince, int firstExhaustion, int secondExhaustion,
                        boolean truceAgreed, long lastMeaningfulCombatTick, long now) {
    }

    public static Outcome outcome(Facts f, WarTheaterConfig.Tuning tuning) {
        // A double death is treated as a stalemate, and it must be tested before the single-death
        // check, which would otherwise report it as an elimination.
        if (f.firstDead() && f.secondDead()) return Outcome.STALEMATE_TRUCE;
        if (f.firstDead() || f.secondDead()) return Outcome.ELIMINATION;
        if (f.truceAgreed()) return Outcome.NEGOTIATED_TRUCE;
        boolean firstSpent = f.firstExhaustion() >= EXHAUSTION_LIMIT;
        boolean secondSpent = f.secondExhaustion() >= EXHAUSTION_LIMIT;
        // Exhaustion is tested before territory, so a side at 100 or more surrenders even if it
        // also holds the required share.
        if (firstSpent && secondSpent) return Outcome.STALEMATE_TRUCE;
        if (firstSpent || secondSpent) return Outcome.EXHAUSTION_SURRENDER;
        // For example, 5 minutes becomes 6000 ticks.
        long hold = tuning.territorialVictoryHoldMinutes() * 1200L;
        if (held(f.firstShare(), f.firstHoldSince(), tuning, hold, f.now())
                || held(f.secondShare(), f.secondHoldSince(), tuning, hold, f.now())) return Outcome.TERRITORIAL_SURRENDER;
        // Reached only when no side is dead, spent or holding; with 10 stalemate minutes, 12000
        // ticks without meaningful combat end the war.
        if (f.now() - f.lastMeaningfulCombatTick() >= tuning.stalemateMinutes() * 1200L) return Outcome.STALEMATE_TRUCE;
        return Outcome.CONTINUE;
    }

    /**
     * A side counts as holding only with enough share, a real start tick rather than NO_HOLD, and
     * at least the hold time elapsed.
     */
    private static boolean held(double share, long since, WarTheaterConfig.Tuning tuning, long hold, long now) {
        return share >= tuning.territorialVictoryShare() && since != WarCampaignRecord.NO_HOLD && now - since >= hold;
    }
}
