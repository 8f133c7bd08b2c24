/*
 * Holds pure decision helpers for emergency core recovery. One helper decides whether a mind may
 * be recovered; the other runs an insertion and commits state only when it succeeded.
 */
package com.sx.sporeaimod;

import java.util.function.BooleanSupplier;

public final class MindEmergencyRecoveryRules {

    private MindEmergencyRecoveryRules() {
    }

    public static boolean mayRecover(
            boolean known,
            boolean archived,
            boolean permanentlyDead,
            boolean transformedOrHumanoid,
            boolean liveBody,
            boolean nativeRecovery,
            boolean scheduled
    ) {
        // Every blocking flag must be false, and at least one of native recovery or a schedule
        // must be true.
        return known
                && !archived
                && !permanentlyDead
                && !transformedOrHumanoid
                && !liveBody
                && (nativeRecovery || scheduled);
    }

    // The recovery state is committed only once the rebuilt core is in the world.
    public static boolean completeAfterInsertion(BooleanSupplier insert, Runnable commit) {
        // A null or failing insert returns false without running commit. A null commit still
        // counts as success once the insert worked.
        if (insert == null || !insert.getAsBoolean()) {
            return false;
        }
        if (commit != null) {
            commit.run();
        }
        return true;
    }
}
