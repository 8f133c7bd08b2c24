package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

// A territory node of a mind. CORE: the mind's own body, NEST: a native nest entity (node id = the entity's UUID);
// OUTPOST: a war-node block. A node waiting for a deferred transfer (its anchor was unloaded) is inactive.
public record TerritoryNodeRecord(UUID nodeId, UUID ownerMindId, Kind kind, String dimension, long packedPosition,
                                  UUID pendingOwnerMindId) {

    public enum Kind { CORE, OUTPOST, NEST }

    public boolean active() {
        return pendingOwnerMindId == null;
    }

    /**
     * Setting an owner clears any pending transfer, which makes the node active again.
     */
    public TerritoryNodeRecord withOwner(UUID owner) {
        return new TerritoryNodeRecord(nodeId, owner, kind, dimension, packedPosition, null);
    }

    /**
     * Keeps the current owner until the transfer completes; the node is inactive meanwhile.
     */
    public TerritoryNodeRecord withPendingOwner(UUID owner) {
        return new TerritoryNodeRecord(nodeId, ownerMindId, kind, dimension, packedPosition, owner);
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", nodeId);
        tag.putUUID("owner", ownerMindId);
        tag.putString("kind", kind.name());
        tag.putString("dimension", dimension);
        tag.putLong("pos", packedPosition);
        // Written only when present; a missing key loads as an active node.
        if (pendingOwnerMindId != null) tag.putUUID("pending", pendingOwnerMindId);
        return tag;
    }

    static TerritoryNodeRecord load(CompoundTag tag) {
        // A tag without an id or owner loads as null, so callers must skip nulls.
        if (!tag.hasUUID("id") || !tag.hasUUID("owner")) return null;
        try {
            return new TerritoryNodeRecord(tag.getUUID("id"), tag.getUUID("owner"), Kind.valueOf(tag.getString("kind")),
                    tag.getString("dimension"), tag.getLong("pos"), tag.hasUUID("pending") ? tag.getUUID("pending") : null);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
