package com.sx.sporeaimod;

/** Outcome of a recall request; shown as spore_ai.mind_girl_recall.<name in lower case>. */
public enum MindGirlRecallResult {
    /**
     * Each name is lower-cased for its key, for example NOT_AUTHORIZED becomes
     * spore_ai.mind_girl_recall.not_authorized.
     */
    RECALLED,
    NOT_FOUND,
    NOT_AUTHORIZED,
    UNAVAILABLE
}
