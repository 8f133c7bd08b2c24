/*
 * Maps each permission mode to a test over two editor flags.
 */
package com.sx.sporeaimod.ai;

// 谁可以修改心智的 AI Profile（OP 始终可以，这里只决定非 OP 玩家）
public enum MindAIProfilePermissionMode {
    OP_ONLY,
    GLOBAL_ALLOWLIST,
    PER_MIND_ALLOWLIST,
    HYBRID;

    /**
     * Example: HYBRID with globalEditor false and mindEditor true allows the edit. OP_ONLY ignores
     * both flags and refuses.
     */
    public boolean allows(boolean globalEditor, boolean mindEditor) {
        return switch (this) {
            case OP_ONLY -> false;
            case GLOBAL_ALLOWLIST -> globalEditor;
            case PER_MIND_ALLOWLIST -> mindEditor;
            case HYBRID -> globalEditor || mindEditor;
        };
    }
}
