package com.sx.sporeaimod;

/** Outcome of a per-mind AI profile change; the reason's name travels to the client as its code. */
public record MindAIProfileMutationResult(boolean success, Reason reason,
                                          MindAIProfileSelectionService.Snapshot snapshot) {
    /**
     * Failures are named for the first check in MindAIProfileSelectionService.check that rejects
     * the request.
     */
    public enum Reason {
        OK,
        INVALID_REQUEST,
        MIND_NOT_FOUND,
        ARCHIVED_MIND,
        NO_PERMISSION,
        PROFILE_NOT_FOUND,
        STALE_REVISION
    }

    public static MindAIProfileMutationResult ok(MindAIProfileSelectionService.Snapshot snapshot) {
        return new MindAIProfileMutationResult(true, Reason.OK, snapshot);
    }

    /**
     * Failure results never carry a snapshot, so callers must check success before reading it.
     */
    public static MindAIProfileMutationResult failure(Reason reason) {
        return new MindAIProfileMutationResult(false, reason, null);
    }
}
