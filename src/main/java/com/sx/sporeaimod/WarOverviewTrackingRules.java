package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;

// What a viewer may track from the war overview: the campaign's active fronts, then the viewed mind's own nodes
// (core first). Enemy nodes are never offered, so no enemy coordinates reach the client.
public final class WarOverviewTrackingRules {
    /**
     * Cap on the list sent to the client; fronts are added first, so nodes are the first to be
     * cut.
     */
    static final int MAX_TARGETS = 16;

    private WarOverviewTrackingRules() {
    }

    public record Selectable(boolean isFront, UUID frontId, UUID nodeId, String dimension, double x, double y, double z) {
    }

    public static List<Selectable> select(UUID viewedMindId, String pairKey,
                                          List<WarFrontRecord> fronts, List<TerritoryNodeRecord> nodes) {
        List<Selectable> out = new ArrayList<>();
        for (WarFrontRecord front : fronts) {
            if (front.active() && front.campaignPairKey().equals(pairKey))
                out.add(at(true, front.frontId(), null, front.dimension(), front.packedPosition()));
        }
        // Nodes come in the declaration order of their kind; stable sorting keeps list order
        // within a kind.
        nodes.stream().filter(n -> n.active() && n.ownerMindId().equals(viewedMindId))
                .sorted(Comparator.comparing(TerritoryNodeRecord::kind))
                .forEach(n -> out.add(at(false, null, n.nodeId(), n.dimension(), n.packedPosition())));
        // Over the cap, an immutable copy of the first 16 is returned; otherwise the mutable list
        // itself.
        return out.size() > MAX_TARGETS ? List.copyOf(out.subList(0, MAX_TARGETS)) : out;
    }

    private static Selectable at(boolean front, UUID frontId, UUID nodeId, String dimension, long packed) {
        BlockPos pos = BlockPos.of(packed);
        // Centres x and z on the block (packed x 10 gives 10.5); y stays at the block's bottom
        // face.
        return new Selectable(front, frontId, nodeId, dimension, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
    }
}
