package com.sx.sporeaimod;

// Campaign phases in escalation order; a campaign moves one step at a time.
public enum WarPhase {
    MOBILIZATION, SKIRMISH, BATTLE, ESCALATION, CALAMITY;

    /**
     * Both ends saturate: next of CALAMITY and previous of MOBILIZATION return the same phase.
     */
    public WarPhase next() {
        return this == CALAMITY ? this : values()[ordinal() + 1];
    }

    public WarPhase previous() {
        return this == MOBILIZATION ? this : values()[ordinal() - 1];
    }
}
