package com.sx.sporeaimod;

public final class MindBodyPresentation {
    public static final double CRISIS_HEALTH_FRACTION = 0.5D;
    public static final double CRISIS_DISTANCE = 16.0D;

    private MindBodyPresentation() {
    }

    /**
     * The first hatching only advances from CORE_ONLY or no stage. A later form is kept.
     */
    public static MindBodyStage afterFirstCocoon(MindBodyStage previous) {
        return previous == null || previous == MindBodyStage.CORE_ONLY ? MindBodyStage.FIRST_COCOON : previous;
    }

    // The form a finished ritual gives: the first one humanises, later ones swap the unlocked forms.
    public static MindBodyStage ritualTarget(MindBodyStage stage) {
        if (stage == null) return null;
        return switch (stage) {
            case FIRST_COCOON, PRIMAL_FORM -> MindBodyStage.HUMANOID;
            case HUMANOID -> MindBodyStage.PRIMAL_FORM;
            case CORE_ONLY -> null;
        };
    }

    /**
     * All three conditions must hold. The crisis is a flag, not a count.
     */
    public static boolean ready(int conversations, int requiredConversations, double travel, double requiredTravel, boolean crisis) {
        return conversations >= requiredConversations && travel >= requiredTravel && crisis;
    }

    // A crisis is lived together when she or her owner falls to half health while they are close.
    public static boolean sharedCrisis(double bodyHealthFraction, double ownerHealthFraction, double distance) {
        // Either side at or below half health counts. Example: fractions 0.4 and 1.0 at 10 blocks
        // are a crisis, at 17 blocks they are not.
        return distance <= CRISIS_DISTANCE
                && Math.min(bodyHealthFraction, ownerHealthFraction) <= CRISIS_HEALTH_FRACTION;
    }

    // Cost and seconds: the first humanization pays the ritual price, a later form change its own.
    public static int price(MindBodyStage stage, int ritual, int formChange) {
        return stage == MindBodyStage.FIRST_COCOON ? ritual : formChange;
    }

    /**
     * LOCKED takes priority over a running timer. The readiness labels only apply to FIRST_COCOON.
     */
    public static String screenStage(MindBodyStage stage, long remainingTicks, boolean ready, boolean progress) {
        if (stage == null || stage == MindBodyStage.CORE_ONLY) return "LOCKED";
        if (remainingTicks > 0L) return "HUMANIZING";
        if (stage != MindBodyStage.FIRST_COCOON) return stage.name();
        return ready ? "HUMANIZATION_READY" : progress ? "ADAPTING" : "INITIAL_FORM";
    }
}
