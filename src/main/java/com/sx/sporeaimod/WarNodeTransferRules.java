package com.sx.sporeaimod;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public final class WarNodeTransferRules {

    private WarNodeTransferRules() {
    }

    public enum Decision { TRANSFER, DEFER, REMOVE, KEEP }

    // What stands at a node's position: nothing known while unloaded; loaded with no war node gives null ids.
    public record AnchorFacts(boolean loaded, UUID nodeId, TerritoryNodeRecord.Kind kind, UUID mindId) {
        public static AnchorFacts unloaded() {
            return new AnchorFacts(false, null, null, null);
        }

        public static AnchorFacts loaded(UUID nodeId, TerritoryNodeRecord.Kind kind, UUID mindId) {
            return new AnchorFacts(true, nodeId, kind, mindId);
        }
    }

    // A decided war as MultiMindWorldData applies it; WarOutcomeService.Transaction implements it.
    // A stalemate has no winner, so its transaction names the campaign itself.
    public interface Transfer {
        UUID winnerMindId();

        UUID loserMindId();

        Collection<UUID> transferredNodeIds();

        default UUID campaignId() {
            return WarCampaignRecord.idFor(winnerMindId(), loserMindId());
        }

        default String reason() {
            return winnerMindId() == null ? "STALEMATE_TRUCE" : "WAR_DECIDED";
        }
    }

    // Only war-node blocks change hands: now when the loaded anchor still is this node of the loser,
    // later when unloaded; a loaded position without the node drops it; a mismatch leaves the node alone.
    public static Decision decide(TerritoryNodeRecord node, UUID loserMindId, AnchorFacts anchor) {
        // Cores, nests and nodes not owned by the loser are never transferred.
        if (node == null || loserMindId == null || node.kind() != TerritoryNodeRecord.Kind.OUTPOST
                || !loserMindId.equals(node.ownerMindId())) return Decision.KEEP;
        // With nothing known about the position, the decision waits until it is loaded.
        if (anchor == null || !anchor.loaded()) return Decision.DEFER;
        if (anchor.nodeId() == null) return Decision.REMOVE;
        // Id, kind and mind must all match; any other war node at the position means KEEP.
        return node.nodeId().equals(anchor.nodeId()) && node.kind() == anchor.kind()
                && loserMindId.equals(anchor.mindId()) ? Decision.TRANSFER : Decision.KEEP;
    }

    // Who holds a node's area: its owner while any defender stands, else the single strongest intruder (none on a tie).
    public static UUID controller(UUID ownerMindId, Map<UUID, Integer> unitsByMind) {
        if (ownerMindId == null || unitsByMind == null) return null;
        // A single defender keeps the area for its owner, however many intruders stand there.
        if (unitsByMind.getOrDefault(ownerMindId, 0) > 0) return ownerMindId;
        UUID best = null;
        int bestCount = 0;
        boolean tie = false;
        // Only a tie at the current best counts, and a later higher count clears it. {A:3, B:3,
        // C:5} gives C; {A:5, B:5} gives null.
        for (Map.Entry<UUID, Integer> entry : unitsByMind.entrySet()) {
            int count = entry.getValue() == null ? 0 : entry.getValue();
            // Null or non-positive counts, null keys and the owner's own entry are ignored.
            if (count <= 0 || entry.getKey() == null || entry.getKey().equals(ownerMindId)) continue;
            if (count > bestCount) {
                best = entry.getKey();
                bestCount = count;
                tie = false;
            } else if (count == bestCount) {
                tie = true;
            }
        }
        return tie ? null : best;
    }

    public static boolean captureDue(long controlSince, long now, int captureSeconds) {
        // 20 ticks per second, and negative seconds count as 0, which makes capture due at once.
        // 30 seconds is 600 ticks.
        return now - controlSince >= Math.max(0, captureSeconds) * 20L;
    }
}
