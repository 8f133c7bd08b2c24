/*
 * Block entity that ties a war node block to a territory node record by storing the node id, its
 * kind and its owning mind. bind copies all three from a record, and rebind changes only the owner
 * once a node id exists. Both mark the entity changed so the values get saved. Saving writes only
 * the fields that are set, and loading turns missing or unrecognised values into empty Optionals.
 */
package com.sx.sporeaimod;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MindWarNodeBlockEntity extends BlockEntity {
    private UUID nodeId;
    private TerritoryNodeRecord.Kind kind;
    private UUID mindId;

    public MindWarNodeBlockEntity(BlockPos pos, BlockState state) {
        super(WarTheaterRegistration.WAR_NODE_BLOCK_ENTITY.get(), pos, state);
    }

    public Optional<UUID> nodeId() { return Optional.ofNullable(nodeId); }
    public Optional<TerritoryNodeRecord.Kind> nodeKind() { return Optional.ofNullable(kind); }
    public Optional<UUID> mindId() { return Optional.ofNullable(mindId); }

    void bind(TerritoryNodeRecord node) {
        nodeId = node.nodeId();
        kind = node.kind();
        mindId = node.ownerMindId();
        setChanged();
    }

    public void rebind(UUID newOwnerMind) {
        // Ignored until bind has set a node id, so an unbound block cannot gain an owner; a null
        // owner is also ignored.
        if (nodeId == null || newOwnerMind == null) return;
        mindId = newOwnerMind;
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        nodeId = tag.hasUUID("nodeId") ? tag.getUUID("nodeId") : null;
        mindId = tag.hasUUID("mind") ? tag.getUUID("mind") : null;
        try {
            // An unknown kind name reads as no kind instead of failing the block entity load.
            kind = tag.contains("kind") ? TerritoryNodeRecord.Kind.valueOf(tag.getString("kind")) : null;
        } catch (IllegalArgumentException ignored) {
            kind = null;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (nodeId != null) tag.putUUID("nodeId", nodeId);
        if (kind != null) tag.putString("kind", kind.name());
        if (mindId != null) tag.putUUID("mind", mindId);
    }
}
