/*
 * A logged war event of one kind for one mind in one campaign at a game tick, stored in a
 * CompoundTag with the kind saved by its enum name.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public record WarOverviewOutcome(UUID campaignId, UUID mindId, Kind kind, long gameTime) {

    public enum Kind { MAJOR_CASUALTIES, NODE_CAPTURED, NODE_LOST }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("campaign", campaignId);
        tag.putUUID("mind", mindId);
        tag.putString("kind", kind.name());
        tag.putLong("time", gameTime);
        return tag;
    }

    /**
     * Returns null when either UUID is absent or when the stored kind matches no Kind constant,
     * because valueOf throws IllegalArgumentException.
     */
    static WarOverviewOutcome load(CompoundTag tag) {
        if (!tag.hasUUID("campaign") || !tag.hasUUID("mind")) return null;
        try {
            return new WarOverviewOutcome(tag.getUUID("campaign"), tag.getUUID("mind"),
                    Kind.valueOf(tag.getString("kind")), tag.getLong("time"));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
