/*
 * Stores one relation history entry as NBT and reads it back. The compact constructor turns a null
 * reason into an empty string, so save always has a string to write. Null mind or player ids are
 * left out of the tag, and load returns null for any absent one, so a round trip keeps them null.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

// One persisted history entry of a mind pair; reason is a MindRelationEvent.Type name or an outcome/admin tag.
public record MajorRelationEvent(String reason, UUID sourceMindId, UUID targetMindId,
                                 UUID actorPlayerId, long gameTime) {

    public MajorRelationEvent {
        reason = reason == null ? "" : reason;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("reason", reason);
        if (sourceMindId != null) tag.putUUID("source", sourceMindId);
        if (targetMindId != null) tag.putUUID("target", targetMindId);
        if (actorPlayerId != null) tag.putUUID("actor", actorPlayerId);
        tag.putLong("time", gameTime);
        return tag;
    }

    static MajorRelationEvent load(CompoundTag tag) {
        return new MajorRelationEvent(
                tag.getString("reason"),
                tag.hasUUID("source") ? tag.getUUID("source") : null,
                tag.hasUUID("target") ? tag.getUUID("target") : null,
                tag.hasUUID("actor") ? tag.getUUID("actor") : null,
                tag.getLong("time"));
    }
}
