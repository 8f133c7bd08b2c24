package com.sx.sporeaimod;

// CORE_ONLY before eclosion, FIRST_COCOON after the first cocoon hatched, then the two unlocked forms.
public enum MindBodyStage {
    CORE_ONLY,
    FIRST_COCOON,
    HUMANOID,
    PRIMAL_FORM;

    /**
     * Unknown or null names fall back to HUMANOID instead of throwing as valueOf would.
     */
    public static MindBodyStage fromStoredName(String name) {
        for (MindBodyStage stage : values()) {
            if (stage.name().equals(name)) return stage;
        }
        return HUMANOID;
    }
}
