/*
 * Pure predicates that combine cocoon and mind state flags into hatch and rebuild decisions, with
 * no side effects.
 */
package com.sx.sporeaimod;

public final class MindCocoonRecoveryRules {

    private MindCocoonRecoveryRules() {
    }

    public static boolean canHatch(
            boolean present,
            boolean alive,
            boolean exactMind,
            long now,
            long hatchAt
    ) {
        // A negative hatchAt never allows hatching. Example: hatchAt 100 allows hatching from now
        // 100 onward, provided the mind is present, alive and exact.
        return present
                && alive
                && exactMind
                && hatchAt >= 0L
                && now >= hatchAt;
    }

    public static boolean canRebuild(
            boolean known,
            boolean archived,
            boolean permanentlyDead,
            boolean hatching,
            boolean liveCore,
            boolean siteLoaded,
            boolean cocoonPresent,
            boolean cocoonAlive,
            boolean exactCocoon
    ) {
        // A rebuild needs a known, active, hatching record with no live core and a loaded site.
        // The slot must also be empty or hold the exact cocoon, now dead.
        return known
                && !archived
                && !permanentlyDead
                && hatching
                && !liveCore
                && siteLoaded
                && (
                !cocoonPresent
                        || (
                        exactCocoon
                                && !cocoonAlive
                ));
    }
}
