package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

// An abstract group of one side's units on a front; it becomes entities only where its area is loaded.
// A detachment whose strength reaches 0 is dropped when it is stored.
public record WarDetachmentRecord(UUID detachmentId, UUID campaignId, UUID frontId, UUID mindId,
                                  String unitId, int strength, String order) {

    /**
     * Strength is clamped to 0 or more, and null unit or order become "".
     */
    public WarDetachmentRecord {
        strength = Math.max(0, strength);
        unitId = unitId == null ? "" : unitId;
        order = order == null ? "" : order;
    }

    public WarDetachmentRecord withStrength(int value) {
        return new WarDetachmentRecord(detachmentId, campaignId, frontId, mindId, unitId, value, order);
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", detachmentId);
        tag.putUUID("campaign", campaignId);
        // Written only when present; load restores a missing front as null.
        if (frontId != null) tag.putUUID("front", frontId);
        tag.putUUID("mind", mindId);
        tag.putString("unit", unitId);
        tag.putInt("strength", strength);
        tag.putString("order", order);
        return tag;
    }

    static WarDetachmentRecord load(CompoundTag tag) {
        // A tag missing a required id yields no detachment.
        if (!tag.hasUUID("id") || !tag.hasUUID("campaign") || !tag.hasUUID("mind")) return null;
        return new WarDetachmentRecord(tag.getUUID("id"), tag.getUUID("campaign"),
                tag.hasUUID("front") ? tag.getUUID("front") : null, tag.getUUID("mind"), tag.getString("unit"),
                tag.getInt("strength"), tag.getString("order"));
    }
}
