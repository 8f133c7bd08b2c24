package com.sx.sporeaimod;

// Why a calamity is deployed: a player's wish (helper, personal cooldown) or an autonomous war order (war cooldown).
public enum DeploymentPurpose {
    /**
     * insertManaged treats every purpose other than WAR like PERSONAL.
     */
    PERSONAL, WAR
}
