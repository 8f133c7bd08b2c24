/*
 * Single-use consent tied to one preview id and one mode.
 */
package com.sx.sporeaimod;

import java.util.UUID;

// 玩家对某次预览的确认：只在预览与模式未变、且未忙时生效，且只生效一次
public final class MindMemoryImportConsent {
    private final UUID previewId;
    private final MindMemoryImportRules.Mode mode;
    private boolean used;

    public MindMemoryImportConsent(UUID previewId, MindMemoryImportRules.Mode mode) {
        this.previewId = previewId;
        this.mode = mode;
    }

    public UUID previewId() {
        return previewId;
    }

    public MindMemoryImportRules.Mode mode() {
        return mode;
    }

    public boolean confirm(UUID currentPreview, MindMemoryImportRules.Mode currentMode, boolean busy) {
        // Refused when already used, when busy, without a preview id, or with a different preview
        // or mode; only a successful call marks it used, so a refused attempt can be retried.
        if (used || busy || previewId == null || !previewId.equals(currentPreview) || mode != currentMode) return false;
        used = true;
        return true;
    }
}
