package com.sx.sporeaimod;

// Which blocks SporeAI theater actions may damage.
public enum WarBlockDamageMode {
    NONE, ENEMY_WAR_ASSETS_ONLY, ALL
}
