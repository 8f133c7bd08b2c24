/*
 * Immutable view of one mind's personality as the server sees it, built by
 * MindPersonalityService.view(); revision is the counter that edits must echo, and
 * legacyImportAvailable() derives from the legacy state.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.UUID;

// 服务端的人格真值；replyColor 为 null 表示沿用全局颜色
public record MindPersonalitySnapshot(UUID mindId, String mindName, String shortId, long revision,
        MindPersonalityProfile profile, List<MindPersonalityStyleTrait> styleTraits, String advancedScript,
        HiveConfig.MindReplyColor replyColor, boolean archived, boolean editable, LegacyImportState legacyImportState,
        String affectionStage, String bodyStage, boolean humanForm) {

    public enum LegacyImportState { NONE, AVAILABLE, IMPORTED, DISMISSED }

    public boolean legacyImportAvailable() {
        return legacyImportState == LegacyImportState.AVAILABLE;
    }
}
