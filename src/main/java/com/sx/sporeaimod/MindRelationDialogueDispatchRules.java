package com.sx.sporeaimod;

import java.util.List;
import java.util.UUID;

// Who voices an observed relation transition: escalations into war or truce concern both minds,
// a one-sided push into unease or hostility is voiced by the mind it was done to, quiet decay by nobody.
public final class MindRelationDialogueDispatchRules {

    public enum Audience {
        NONE,
        BOTH,
        TARGET_ONLY
    }

    public record Decision(Audience audience, UUID targetOnlyMindId) {
        static final Decision NONE = new Decision(Audience.NONE, null);
        static final Decision BOTH = new Decision(Audience.BOTH, null);
    }

    private MindRelationDialogueDispatchRules() {
    }

    public static Decision decisionFor(MindRelationRecord relation,
                                       MindRelationState previous, MindRelationState current) {
        if (relation == null || current == null || previous == current) return Decision.NONE;
        // Any change into CONFLICT or TRUCE concerns both minds, including a war settling into a
        // truce.
        if (current == MindRelationState.CONFLICT || current == MindRelationState.TRUCE) return Decision.BOTH;
        // A truce running out is quiet unless hostility resumes at once.
        if (rank(current) <= rank(previous)
                || previous == MindRelationState.TRUCE && current != MindRelationState.HOSTILE) {
            return Decision.NONE;
        }
        UUID target = latestTarget(relation);
        if (target != null) return new Decision(Audience.TARGET_ONLY, target);
        // With no identifiable target, a rise into hostility is voiced by both minds, while unease
        // stays silent.
        return current == MindRelationState.HOSTILE ? Decision.BOTH : Decision.NONE;
    }

    private static int rank(MindRelationState state) {
        return switch (state == null ? MindRelationState.NEUTRAL : state) {
            // TRUCE ranks with NEUTRAL so that an escalation out of a truce counts as a rise.
            case NEUTRAL, TRUCE -> 0;
            case UNEASY -> 1;
            case HOSTILE -> 2;
            case CONFLICT -> 3;
        };
    }

    // The side that was acted on in the latest recorded event, when it belongs to this pair.
    private static UUID latestTarget(MindRelationRecord relation) {
        List<MajorRelationEvent> events = relation.majorEvents();
        if (events.isEmpty()) return null;
        UUID target = events.get(events.size() - 1).targetMindId();
        // A target outside this pair is treated as no target.
        return target != null && relation.involves(target) ? target : null;
    }
}
