/*
 * Holds one front as an immutable value that is saved to and loaded from a CompoundTag. Changes go
 * through withControl and withActive, which build a new record, so the constructor clamps each new
 * control value. The front id is derived from the pair key and both node ids, so the same inputs
 * give the same id on every call.
 */
package com.sx.sporeaimod;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

// A front between two opposing nodes of a campaign; control runs from -1 (second mind holds it) to 1 (first mind).
public record WarFrontRecord(UUID frontId, String campaignPairKey, UUID firstNodeId, UUID secondNodeId,
                             String dimension, long packedPosition, double control, boolean active) {

    /**
     * Math.max and Math.min would pass NaN straight through, so NaN is mapped to 0 first; other
     * values are clamped, for example 1.7 becomes 1.0 and -3 becomes -1.0.
     */
    public WarFrontRecord {
        control = Double.isNaN(control) ? 0.0D : Math.max(-1.0D, Math.min(1.0D, control));
    }

    /**
     * A name-based UUID of the UTF-8 text, so it is repeatable; the node order matters, and
     * swapping first and second gives a different id.
     */
    public static UUID idFor(String pairKey, UUID firstNodeId, UUID secondNodeId) {
        return UUID.nameUUIDFromBytes(("spore_ai:front:" + pairKey + ":" + firstNodeId + ":" + secondNodeId)
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The sign flips for every mind other than the campaign's first mind, and also when
     * campaignFirstMindId is null; a stored control of 0.4 reads as 0.4 for the first mind and
     * -0.4 for the other.
     */
    public double controlFor(UUID mindId, UUID campaignFirstMindId) {
        return campaignFirstMindId != null && campaignFirstMindId.equals(mindId) ? control : -control;
    }

    public WarFrontRecord withControl(double value) {
        return new WarFrontRecord(frontId, campaignPairKey, firstNodeId, secondNodeId, dimension, packedPosition, value, active);
    }

    public WarFrontRecord withActive(boolean value) {
        return new WarFrontRecord(frontId, campaignPairKey, firstNodeId, secondNodeId, dimension, packedPosition, control, value);
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", frontId);
        tag.putString("pair", campaignPairKey);
        tag.putUUID("firstNode", firstNodeId);
        tag.putUUID("secondNode", secondNodeId);
        tag.putString("dimension", dimension);
        tag.putLong("pos", packedPosition);
        tag.putDouble("control", control);
        tag.putBoolean("active", active);
        return tag;
    }

    /**
     * Returns null when any of the three UUIDs is absent; the other fields fall back to the
     * CompoundTag getters' defaults.
     */
    static WarFrontRecord load(CompoundTag tag) {
        if (!tag.hasUUID("id") || !tag.hasUUID("firstNode") || !tag.hasUUID("secondNode")) return null;
        return new WarFrontRecord(tag.getUUID("id"), tag.getString("pair"), tag.getUUID("firstNode"),
                tag.getUUID("secondNode"), tag.getString("dimension"), tag.getLong("pos"), tag.getDouble("control"),
                tag.getBoolean("active"));
    }
}
