/*
 * Computes which of a mind's territory nodes are supplied, by breadth-first search from its core
 * nodes in one dimension. Each hop joins two active nodes of the same owner no farther apart than
 * linkDistance, and an optional filter may veto a hop. suppliedCount repeats the search for each
 * dimension the mind has nodes in and counts the union.
 */
package com.sx.sporeaimod;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

// Supply: a mind's active nodes reached from its core nodes through chains of links no longer than linkDistance,
// within one dimension.
public final class WarSupplyGraph {

    private WarSupplyGraph() {
    }

    /**
     * Lets callers veto a hop between two nodes, for example because something lies between them.
     */
    @FunctionalInterface
    public interface LinkFilter {
        boolean allows(TerritoryNodeRecord from, TerritoryNodeRecord to);
    }

    /**
     * A null node list, mind or dimension gives an empty set, as does a mind without an active
     * core node there.
     */
    public static Set<UUID> suppliedNodeIds(List<TerritoryNodeRecord> nodes, UUID mindId, String dimension,
                                            int linkDistance, LinkFilter linkFilter) {
        Set<UUID> supplied = new HashSet<>();
        if (nodes == null || mindId == null || dimension == null) return supplied;
        List<TerritoryNodeRecord> own = nodes.stream().filter(n -> n != null && n.active()
                && mindId.equals(n.ownerMindId()) && dimension.equals(n.dimension())).toList();
        Deque<TerritoryNodeRecord> open = new ArrayDeque<>();
        for (TerritoryNodeRecord node : own) {
            // Every core seeds the search and counts as supplied even with no links.
            if (node.kind() == TerritoryNodeRecord.Kind.CORE && supplied.add(node.nodeId())) open.add(node);
        }
        // Casting before multiplying keeps large distances from overflowing int. With linkDistance
        // 24 the limit is 576: nodes 20 apart link, nodes 30 apart join only through an
        // intermediate node.
        double maxSqr = (double) linkDistance * linkDistance;
        while (!open.isEmpty()) {
            TerritoryNodeRecord from = open.poll();
            BlockPos fromPos = BlockPos.of(from.packedPosition());
            for (TerritoryNodeRecord to : own) {
                // Already supplied nodes are skipped, so each node is queued at most once and the
                // search ends.
                if (supplied.contains(to.nodeId()) || fromPos.distSqr(BlockPos.of(to.packedPosition())) > maxSqr
                        || linkFilter != null && !linkFilter.allows(from, to)) continue;
                // Marked on discovery, not on dequeue, so a node reachable from two sources is not
                // queued twice.
                supplied.add(to.nodeId());
                open.add(to);
            }
        }
        return supplied;
    }

    // Supplied nodes of a mind over all dimensions it holds nodes in.
    public static int suppliedCount(List<TerritoryNodeRecord> nodes, UUID mindId, int linkDistance) {
        Set<UUID> supplied = new HashSet<>();
        // Dimensions come from every node the mind owns, active or not; the per-dimension search
        // then keeps only active ones.
        nodes.stream().filter(n -> mindId.equals(n.ownerMindId())).map(TerritoryNodeRecord::dimension).distinct()
                .forEach(d -> supplied.addAll(suppliedNodeIds(nodes, mindId, d, linkDistance, null)));
        return supplied.size();
    }
}
