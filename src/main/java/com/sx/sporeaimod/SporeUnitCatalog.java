package com.sx.sporeaimod;

import java.util.List;

// Ordinary Spore units the AI may summon (the allowedSummons default); calamities go through CalamityDeploymentService.
public final class SporeUnitCatalog {
    /**
     * Fixed, unmodifiable list; every caller gets this same instance and cannot change it.
     */
    private static final List<String> DEPLOYABLE_UNITS = List.of(
            "spore:scamper", "spore:inf_human", "spore:vigil", "spore:clicker", "spore:leaper",
            "spore:spitter", "spore:mound", "spore:knight", "spore:charger", "spore:vanguard",
            "spore:braiomil", "spore:braurei", "spore:delusioner", "spore:bloater", "spore:wendigo");

    private SporeUnitCatalog() {
    }

    public static List<String> deployableUnitIds() {
        return DEPLOYABLE_UNITS;
    }
}
