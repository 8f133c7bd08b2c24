/*
 * Outcome of a personality edit: a success flag, a Reason code, and on success the refreshed
 * snapshot; fail() always carries a null snapshot.
 */
package com.sx.sporeaimod;

// reason.name() 作为 reasonCode 发给客户端；成功时带新快照
public record MindPersonalityMutationResult(boolean success, Reason reason, MindPersonalitySnapshot snapshot) {

    public enum Reason {
        OK, INVALID_REQUEST, MIND_NOT_FOUND, ARCHIVED_MIND, NO_PERMISSION, STALE_REVISION,
        INVALID_STYLE_TRAIT, TOO_MANY_STYLE_TRAITS, DUPLICATE_STYLE_TRAIT, INVALID_ADVANCED_SCRIPT
    }

    public static MindPersonalityMutationResult fail(Reason reason) {
        return new MindPersonalityMutationResult(false, reason, null);
    }
}
