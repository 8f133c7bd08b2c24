package com.sx.sporeaimod;

/**
 * Relation stage of a mind pair, each with its display label.
 */
public enum MindRelationState {
    NEUTRAL("中立"),
    UNEASY("戒备"),
    HOSTILE("敌视"),
    CONFLICT("交战"),
    TRUCE("停战");

    // Label used in the AI-facing relation texts (same table as MindConflictManager.stateLabel).
    private final String label;

    MindRelationState(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
