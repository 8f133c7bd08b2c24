/*
 * Levels of block damage allowed in war: none, enemy war assets only, or all.
 */
package com.sx.sporeaimod;

public enum WarBlockDamageMode {
    NONE, ENEMY_WAR_ASSETS_ONLY, ALL
}
