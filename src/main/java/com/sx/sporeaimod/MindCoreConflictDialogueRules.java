/*
 * Small predicates for core-attack dialogue: which mind voices the event, the key its cooldown is
 * tracked under, and whether that cooldown has passed.
 */
package com.sx.sporeaimod;

import java.util.UUID;

// Core events are voiced by the attacked mind only, once per cooldown per pair, victim and event type.
public final class MindCoreConflictDialogueRules {

    private MindCoreConflictDialogueRules() {
    }

    public static UUID audienceMind(MindRelationEvent.Type type, UUID sourceMind, UUID targetMind) {
        if (type != MindRelationEvent.Type.CORE_ATTACK && type != MindRelationEvent.Type.CORE_DESTROYED) {
            return null;
        }
        return targetMind == null || targetMind.equals(sourceMind) ? null : targetMind;
    }

    public static String cooldownKey(String pairKey, UUID targetMind, MindRelationEvent.Type type) {
        if (pairKey == null || pairKey.isBlank() || targetMind == null || type == null
                || !pairKey.contains(targetMind.toString())) return "";
        return pairKey + "|" + targetMind + "|" + type.name();
    }

    public static boolean mayEmit(long now, long last, long cooldownTicks) {
        // A last time later than now also allows emitting, so a stamp in the future never blocks
        // dialogue.
        return now < last || now - last >= cooldownTicks;
    }
}
