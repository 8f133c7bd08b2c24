/*
 * Reasons a side's strategy review is pulled forward and listed in its prompt.
 */
package com.sx.sporeaimod;

public enum WarStrategyTrigger {
    CAMPAIGN_PHASE_CHANGE, MAJOR_CASUALTIES, UNIT_LOSSES, CORE_LOST, CORE_VICTORY, SURRENDER_OR_TRUCE
}
