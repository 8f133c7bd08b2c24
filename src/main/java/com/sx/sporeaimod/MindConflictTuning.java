/*
 * Immutable settings for the mind conflict system, read from HiveConfig in one pass. Helpers
 * convert minute settings to ticks at 1200 ticks per minute and derive the uneasy threshold.
 */
package com.sx.sporeaimod;

// Snapshot of the "关系与冲突" config section; intensity scales relation value changes only.
public record MindConflictTuning(
        boolean enabled,
        boolean jealousyEnabled,
        boolean territoryEnabled,
        boolean dialogueEnabled,
        boolean hostileBorderDefense,
        double intensity,
        int coreRadius,
        int warningRadius,
        double tensionDecayPerMinute,
        double conflictTimeoutMinutes,
        int hostileThreshold,
        int warThreshold,
        double truceMinimumMinutes) {

    private static final long TICKS_PER_MINUTE = 1200L;

    public static MindConflictTuning fromConfig() {
        int coreRadius = HiveConfig.CONFLICT_CORE_RADIUS.get();
        return new MindConflictTuning(
                HiveConfig.ENABLE_MIND_CONFLICT_SYSTEM.get(),
                HiveConfig.ENABLE_MIND_JEALOUSY.get(),
                HiveConfig.ENABLE_MIND_TERRITORIAL_CONFLICT.get(),
                HiveConfig.ENABLE_MIND_CONFLICT_DIALOGUE.get(),
                HiveConfig.ENABLE_HOSTILE_BORDER_DEFENSE.get(),
                HiveConfig.CONFLICT_INTENSITY_MULTIPLIER.get(),
                coreRadius,
                Math.max(coreRadius, HiveConfig.CONFLICT_WARNING_RADIUS.get()),
                HiveConfig.CONFLICT_TENSION_DECAY_PER_MINUTE.get(),
                HiveConfig.CONFLICT_TIMEOUT_MINUTES.get(),
                HiveConfig.CONFLICT_HOSTILE_THRESHOLD.get(),
                HiveConfig.CONFLICT_WAR_THRESHOLD.get(),
                HiveConfig.CONFLICT_TRUCE_MINIMUM_MINUTES.get());
    }

    // Not configurable: half the hostile threshold (30 by default, the status "tension" hint).
    public double uneasyThreshold() {
        // Division is done in double, so an odd threshold keeps its half: 45 gives 22.5.
        return hostileThreshold / 2.0D;
    }

    public long truceMinimumTicks() {
        // Rounds to whole ticks with a floor of one tick: 0.25 minutes gives 300, and zero or
        // negative minutes give 1, so a truce always has a length.
        return Math.max(1L, Math.round(truceMinimumMinutes * TICKS_PER_MINUTE));
    }

    public long conflictTimeoutTicks() {
        // Same rounding and floor. A timeout of at least one tick lets the "now minus last hostile
        // tick below timeout" test in the conflict rules hold on the hostile tick itself.
        return Math.max(1L, Math.round(conflictTimeoutMinutes * TICKS_PER_MINUTE));
    }
}
