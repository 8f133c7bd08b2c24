/*
 * Checks the campaign state rules: phase promotion by pressure and time, idle decay and
 * regression, the campaign-age gate before CALAMITY, node-transfer decisions and capture timing,
 * supply chains from cores, and which fronts and nodes the overview tracker offers. Every check
 * builds records through the node and tuning helpers. The tuning helper scales its first list as
 * 1, 2, 3 and 4 times minSeconds, so tuning(60) gives 60, 120, 180 and 240 and tuning(0) gives all
 * zeros.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import com.sx.sporeaimod.TerritoryNodeRecord.Kind;
import com.sx.sporeaimod.WarNodeTransferRules.AnchorFacts;
import com.sx.sporeaimod.WarNodeTransferRules.Decision;

class WarStateRulesTest {
    /**
     * Fixed ids ordered A < B < C keep the first-mind checks the same on every run.
     */
    static final UUID A = new UUID(0L, 10L), B = new UUID(0L, 11L), C = new UUID(0L, 12L);
    static final String OVERWORLD = "minecraft:overworld";
    static final WarTuning TUNING = tuning(60);

    /**
     * Only the first list depends on minSeconds; the fast campaign below relies on tuning(0)
     * zeroing it.
     */
    static WarTuning tuning(int minSeconds) {
        return new WarTuning(true, List.of(minSeconds, minSeconds * 2, minSeconds * 3, minSeconds * 4),
                List.of(10.0, 35.0, 80.0, 150.0), 600, 300, 10.0, true, 120, List.of(5.0, 25.0, 60.0, 120.0),
                1.0, 5.0, 12.0, 15.0, 40.0, 30, 4, List.of(20, 50, 100, 200, 400), true, 2.0);
    }

    /**
     * Nodes differ only along x, so x alone sets their spacing in the supply test and their block
     * x in the tracking test.
     */
    static TerritoryNodeRecord node(UUID owner, Kind kind, String dimension, int x) {
        return new TerritoryNodeRecord(UUID.randomUUID(), owner, kind, dimension, new BlockPos(x, 64, 0).asLong(), null);
    }

    @Nested
    class CampaignPhases {
        @Test
        void pressureAndTimePromoteOneStepAtATimeAndLossesExhaustTheVictim() {
            WarCampaignRecord c = new WarCampaignRecord(B, A, 0L);
            // Built as (B, A), the record still names A as first mind and uses idFor(B, A) as its
            // id.
            assertEquals(List.of(A, WarCampaignRecord.idFor(B, A)), List.of(c.firstMindId(), c.campaignId()));
            // A destroyed core changes state and returns true; PLAYER_SIDED returns false.
            assertTrue(c.applyEvent(MindRelationEvent.Type.CORE_DESTROYED, B, TUNING, 0L));
            assertFalse(c.applyEvent(MindRelationEvent.Type.PLAYER_SIDED, B, TUNING, 0L));
            c.applyEvent(MindRelationEvent.Type.UNIT_KILL, B, TUNING, 0L);
            // B, named in both events, ends with exhaustion 26.
            assertEquals(26, c.exhaustion(B));
            // tick returns true only on a change: nothing at 1,000, SKIRMISH at 1,200, BATTLE at
            // 3,600, one step per call, and nothing more at 4,000.
            assertFalse(c.tick(TUNING, 1_000L, 40L));
            assertTrue(c.tick(TUNING, 1_200L, 40L) && c.phase() == WarPhase.SKIRMISH);
            assertTrue(c.tick(TUNING, 3_600L, 40L) && c.phase() == WarPhase.BATTLE);
            assertFalse(c.tick(TUNING, 4_000L, 40L));
        }

        @Test
        void idleCampaignsDecayAndRegressWithCooldownAndCalamityWaitsForCampaignAge() {
            WarCampaignRecord c = new WarCampaignRecord(A, B, 0L);
            c.applyEvent(MindRelationEvent.Type.CORE_DESTROYED, B, TUNING, 0L);
            c.tick(TUNING, 1_200L, 40L);
            // Ticking at 20,000 with 12,000 as the last argument drops the campaign back to
            // MOBILIZATION and clears pressure to 0.
            assertTrue(c.tick(TUNING, 20_000L, 12_000L) && c.phase() == WarPhase.MOBILIZATION);
            assertEquals(0.0D, c.pressure());
            WarTuning fast = tuning(0);
            WarCampaignRecord hot = new WarCampaignRecord(A, B, 0L);
            // Five core losses with zeroed minimums let the campaign change phase at each of ticks
            // 40, 80 and 120.
            for (int i = 0; i < 5; i++) hot.applyEvent(MindRelationEvent.Type.CORE_DESTROYED, B, fast, 0L);
            for (long now = 40L; now <= 120L; now += 40L) assertTrue(hot.tick(fast, now, 40L));
            // The negated check asserts both that the phase is ESCALATION and that a tick at
            // 11,999 changes nothing, so campaign age, not pressure, holds back CALAMITY until
            // 12,000.
            assertFalse(hot.phase() != WarPhase.ESCALATION || hot.tick(fast, 11_999L, 40L));
            assertTrue(hot.tick(fast, 12_000L, 40L) && hot.phase() == WarPhase.CALAMITY);
        }
    }

    @Nested
    class NodeTransfer {
        @Test
        void onlyMatchingLoadedOutpostsOfTheLoserTransferAtOnce() {
            TerritoryNodeRecord outpost = node(A, Kind.OUTPOST, OVERWORLD, 0);
            // For A's outpost with A as loser: an unloaded anchor defers, a loaded anchor naming
            // this node, kind and owner transfers, a loaded spot with no anchor removes the node,
            // and an anchor owned by B keeps it; a loser other than the owner, or a core, is kept.
            assertEquals(Decision.DEFER, WarNodeTransferRules.decide(outpost, A, AnchorFacts.unloaded()));
            assertEquals(Decision.TRANSFER, WarNodeTransferRules.decide(outpost, A, AnchorFacts.loaded(outpost.nodeId(), Kind.OUTPOST, A)));
            assertEquals(Decision.REMOVE, WarNodeTransferRules.decide(outpost, A, AnchorFacts.loaded(null, null, null)));
            assertEquals(Decision.KEEP, WarNodeTransferRules.decide(outpost, A, AnchorFacts.loaded(outpost.nodeId(), Kind.OUTPOST, B)));
            assertEquals(Decision.KEEP, WarNodeTransferRules.decide(outpost, B, AnchorFacts.unloaded()));
            assertEquals(Decision.KEEP, WarNodeTransferRules.decide(node(A, Kind.CORE, OVERWORLD, 0), A, AnchorFacts.unloaded()));
            // A pending owner alone leaves the node inactive; it turns active once withOwner sets
            // that owner.
            assertFalse(outpost.withPendingOwner(B).active());
            assertTrue(outpost.withPendingOwner(B).withOwner(B).active());
        }

        @Test
        void aDefenderHoldsTheNodeAndCaptureTakesTheConfiguredTime() {
            // The owner A controls while present at all, even 1 against 5; without A the single
            // largest side (B with 3) controls, and a 2–2 tie or an empty map gives null.
            assertEquals(A, WarNodeTransferRules.controller(A, Map.of(A, 1, B, 5)));
            assertEquals(B, WarNodeTransferRules.controller(A, Map.of(B, 3, C, 1)));
            assertNull(WarNodeTransferRules.controller(A, Map.of(B, 2, C, 2)));
            assertNull(WarNodeTransferRules.controller(A, Map.of()));
            // Capture from tick 100 with 60 is due at 1,300, i.e. 1,200 ticks later at 20 ticks
            // per second.
            assertFalse(WarNodeTransferRules.captureDue(100L, 1_299L, 60));
            assertTrue(WarNodeTransferRules.captureDue(100L, 1_300L, 60));
        }
    }

    @Test
    void supplyFollowsLinkChainsFromCoresWithinOneDimension() {
        TerritoryNodeRecord core = node(A, Kind.CORE, OVERWORLD, 0), near = node(A, Kind.OUTPOST, OVERWORLD, 200),
                chained = node(A, Kind.NEST, OVERWORLD, 400);
        List<TerritoryNodeRecord> nodes = List.of(core, near, chained, node(A, Kind.OUTPOST, OVERWORLD, 700),
                node(A, Kind.OUTPOST, "minecraft:the_nether", 0), node(A, Kind.OUTPOST, OVERWORLD, 100).withPendingOwner(B),
                node(B, Kind.OUTPOST, OVERWORLD, 10));
        // With links always allowed, gaps of 200 stay within 256 so supply reaches x 200 and 400,
        // but the 300 gap to x 700 does not; the nether outpost, the one pending to B and B's own
        // node are left out.
        assertEquals(Set.of(core.nodeId(), near.nodeId(), chained.nodeId()), WarSupplyGraph.suppliedNodeIds(nodes, A, OVERWORLD, 256, (f, t) -> true));
        // If every link is refused, only the core itself is supplied.
        assertEquals(Set.of(core.nodeId()), WarSupplyGraph.suppliedNodeIds(nodes, A, OVERWORLD, 256, (f, t) -> false));
        // B, with no core here, gets an empty set, and a null link check is accepted in that case.
        assertEquals(Set.of(), WarSupplyGraph.suppliedNodeIds(nodes, B, OVERWORLD, 256, null));
        // suppliedCount takes no dimension or link check and still counts 3 for A here.
        assertEquals(3, WarSupplyGraph.suppliedCount(nodes, A, 256));
    }

    @Test
    void trackingOffersTheCampaignsActiveFrontsAndOnlyTheViewersOwnNodes() {
        String pair = MindConflictRules.pairKey(A, B);
        TerritoryNodeRecord outpost = node(A, Kind.OUTPOST, OVERWORLD, 16);
        TerritoryNodeRecord core = node(A, Kind.CORE, OVERWORLD, 0);
        WarFrontRecord front = new WarFrontRecord(UUID.randomUUID(), pair, core.nodeId(), UUID.randomUUID(), OVERWORLD, 0L, 0.0D, true);
        WarFrontRecord other = new WarFrontRecord(UUID.randomUUID(), "other", A, B, OVERWORLD, 0L, 0, true);
        // Only the active front of this pair is offered, and only A's nodes.
        var targets = WarOverviewTrackingRules.select(A, pair, List.of(front, front.withActive(false), other),
                List.of(outpost, node(B, Kind.CORE, OVERWORLD, 50), core));
        assertTrue(targets.size() == 3 && targets.get(0).isFront());
        // The core comes before the outpost though the outpost was listed first, after the front.
        assertEquals(List.of(core.nodeId(), outpost.nodeId()), List.of(targets.get(1).nodeId(), targets.get(2).nodeId()));
        // Block x 16 is reported as 16.5, the block's centre.
        assertEquals(16.5D, targets.get(2).x());
    }
}
