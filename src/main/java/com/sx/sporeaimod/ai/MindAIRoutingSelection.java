/*
 * Pair of profile ids. A null id becomes "" and every id is trimmed, so null and "  " both mean
 * inherit. Example: (" a ", null) becomes ("a", ""), which does not inherit because a provider id
 * is set.
 */
package com.sx.sporeaimod.ai;

// 心智选定的 Provider / Request Profile ID；"" 表示继承全局
public record MindAIRoutingSelection(String providerProfileId, String requestProfileId) {
    public static final MindAIRoutingSelection INHERIT = new MindAIRoutingSelection("", "");

    public MindAIRoutingSelection {
        providerProfileId = providerProfileId == null ? "" : providerProfileId.trim();
        requestProfileId = requestProfileId == null ? "" : requestProfileId.trim();
    }

    public boolean inherits() {
        return providerProfileId.isEmpty() && requestProfileId.isEmpty();
    }
}
