package com.sx.sporeaimod;

import java.util.UUID;

// After either core of a pair recovers (and while it recovers), rival autonomous units may not target or damage a core.
public final class WarRecoveryProtectionRules {

    private WarRecoveryProtectionRules() {
    }

    public static boolean mustDisengage(UUID sourceMind, UUID targetMind, boolean targetIsCore,
                                        boolean pairProtected, boolean sourceIsAutonomousUnit) {
        // A null mind on either side never disengages, and a unit never disengages from a core of
        // its own mind.
        return sourceMind != null && targetMind != null && !sourceMind.equals(targetMind)
                && targetIsCore && pairProtected && sourceIsAutonomousUnit;
    }

    public static boolean isPairProtected(MindRelationState state,
                                          boolean firstNativeRecovery, long firstProtectedUntil,
                                          boolean secondNativeRecovery, long secondProtectedUntil, long now) {
        // Outside CONFLICT and HOSTILE no pair is protected, whatever the recovery flags or times.
        if (state != MindRelationState.CONFLICT && state != MindRelationState.HOSTILE) return false;
        // Either side recovering protects both cores; each protectedUntil tick is exclusive.
        return firstNativeRecovery || secondNativeRecovery || now < firstProtectedUntil || now < secondProtectedUntil;
    }
}
