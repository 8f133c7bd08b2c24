/*
 * Resolves the colour of a mind's replies. parseOverride reads a colour name case-insensitively
 * and gives null for blank or unknown text. resolve prefers that override, then the configured
 * global value, then LIGHT_PURPLE when no config value exists.
 */
package com.sx.sporeaimod;

import java.util.Locale;

// 心智回复颜色：单个心智的覆盖值，空值沿用全局 mindReplyColor
public final class MindReplyColorRules {

    private MindReplyColorRules() {
    }

    public static HiveConfig.MindReplyColor parseOverride(String raw) {
        if (raw == null || raw.isBlank()) return null;
        try {
            return HiveConfig.MindReplyColor.valueOf(raw.strip().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    public static HiveConfig.MindReplyColor resolve(HiveConfig.MindReplyColor override) {
        if (override != null) return override;
        return HiveConfig.MIND_REPLY_COLOR == null ? HiveConfig.MindReplyColor.LIGHT_PURPLE : HiveConfig.MIND_REPLY_COLOR.get();
    }
}
