/*
 * Pure decision rules for suspending mind AI and for world-rebirth tickets; they take flags and
 * counts and touch no game state.
 */
package com.sx.sporeaimod;

import java.util.UUID;

public final class MindLifecycleRules {

    public enum WorldRebirthMode {
        // Refill the gap a permanent death leaves
        REPLACE_PERMADEAD,
        // Regrow only when no mind is active in the world
        WORLD_EMPTY_ONLY
    }

    private MindLifecycleRules() {
    }

    public static boolean shouldSuspendIndependentAI(boolean permanentlyDead) {
        return permanentlyDead;
    }

    public static boolean shouldCreateWorldRebirthTicket(
            boolean enabled,
            boolean anotherMindExists,
            WorldRebirthMode mode
    ) {
        // REPLACE_PERMADEAD creates a ticket whenever enabled; WORLD_EMPTY_ONLY also needs
        // anotherMindExists to be false.
        return enabled
                && (mode == WorldRebirthMode.REPLACE_PERMADEAD || !anotherMindExists);
    }

    public static boolean shouldSpawnTicket(
            boolean enabled,
            WorldRebirthMode mode,
            int activeMindCount,
            int maxMindCount
    ) {
        // With a max of 3 and 2 active minds, REPLACE_PERMADEAD spawns and WORLD_EMPTY_ONLY does
        // not; with 3 active, neither spawns, since the cap is checked first.
        return enabled
                && activeMindCount < maxMindCount
                && (mode == WorldRebirthMode.REPLACE_PERMADEAD || activeMindCount == 0);
    }

    public static boolean isNewWorldMindId(UUID originMindId, UUID newMindId) {
        // A null origin counts as new whenever newMindId is non-null.
        return newMindId != null && !newMindId.equals(originMindId);
    }
}
