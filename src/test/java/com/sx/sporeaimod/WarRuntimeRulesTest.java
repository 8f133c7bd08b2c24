/*
 * Pins the pure war-runtime rules with JUnit: which events raise strategy triggers, how campaign
 * facts map to a plan, how model replies are parsed, how the hourly request budget admits calls,
 * how deployment batches are sized, which outcome a campaign reaches, what an outcome transaction
 * moves, and how off-screen fighting is settled. Most checks feed hand-built records to the rule
 * methods and compare the results as lists, so both order and values are checked. The outcome and
 * background checks share the THEATER tuning and the outcome helper.
 * coreRaidsWaitForTheirConfiguredPhase changes a shared config value and puts ESCALATION back in a
 * finally block, so later plan checks see the usual setting again.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import com.sx.sporeaimod.WarOutcomeRules.Outcome;
import com.sx.sporeaimod.WarStrategyFactRules.Facts;
import com.sx.sporeaimod.WarStrategyFactRules.Plan;

class WarRuntimeRulesTest {
    /**
     * Fixed ids, unlike random ones, give the same pair order in campaign ids on every run.
     */
    static final UUID A = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    static final UUID B = UUID.fromString("00000000-0000-0000-0000-00000000000b");
    /**
     * Large enough that NOW minus the offsets used below, up to 24,000, stays positive.
     */
    static final long NOW = 200_000L;
    /**
     * The outcome and background boundaries asserted below are read against this tuning, so
     * changing an argument can move them.
     */
    static final WarTheaterConfig.Tuning THEATER = new WarTheaterConfig.Tuning(true, false, true, 60, 2,
            256, 60, 3, 24, 5, 300, 1800, 12, 24000, 20, 0.70, 5, 30, 180);

    /**
     * Builds facts for side A only: B's share is always 1 - aShare, B's hold is NO_HOLD, the two
     * other flags are false and the clock is NOW, so a call varies just A's death, share, hold
     * start, both exhaustion values and the last combat tick.
     */
    static Outcome outcome(boolean aDead, double aShare, long aHold, int aEx, int bEx, long lastCombat) {
        return WarOutcomeRules.outcome(new WarOutcomeRules.Facts(aDead, false, aShare, 1 - aShare, aHold, WarCampaignRecord.NO_HOLD,
                aEx, bEx, false, lastCombat, NOW), THEATER);
    }

    @Nested
    class Strategy {
        @Test
        void triggersPlansWindowsAndReplies() {
            WarCampaignRecord c = new WarCampaignRecord(A, B, 0L);
            // campaignIdFor ignores argument order: (B, A) gives the id of a record built as (A,
            // B).
            assertEquals(c.campaignId(), WarStrategyFactRules.campaignIdFor(B, A));
            // A rise from 10 to 20 (of 100) raises nothing, while 20 to 60 gives MAJOR_CASUALTIES
            // for A; only these two points are pinned, not where the threshold lies.
            assertEquals(List.of(), WarStrategyEventTriggerRules.forExhaustionChange(c, A, 10, 20, 100));
            assertEquals(List.of(new WarStrategyEventTriggerRules.CampaignEventTrigger(c.campaignId(), A, WarStrategyTrigger.MAJOR_CASUALTIES)),
                    WarStrategyEventTriggerRules.forExhaustionChange(c, A, 20, 60, 100));
            // A unit kill raises no strategy trigger when the last flag is false.
            assertEquals(List.of(), WarStrategyEventTriggerRules.forRelationEvent(MindRelationEvent.Type.UNIT_KILL, A, B, false));
            // For a destroyed core, B gets CORE_LOST and A gets CORE_VICTORY; comparing lists also
            // fixes that order.
            assertEquals(List.of(new WarStrategyEventTriggerRules.EventTrigger(B, WarStrategyTrigger.CORE_LOST),
                            new WarStrategyEventTriggerRules.EventTrigger(A, WarStrategyTrigger.CORE_VICTORY)),
                    WarStrategyEventTriggerRules.forRelationEvent(MindRelationEvent.Type.CORE_DESTROYED, A, B, true));
            // One fact set per plan: the BATTLE facts hold, MOBILIZATION advances, ESCALATION with
            // 0.5 sieges the core under the default raid phase, and CALAMITY with 80 and 20
            // withdraws.
            assertEquals(List.of(Plan.HOLD, Plan.ADVANCE, Plan.SIEGE_CORE, Plan.WITHDRAW), List.of(
                    WarStrategyFactRules.plan(new Facts(WarPhase.BATTLE, 0, 0, 0, 2, 5)),
                    WarStrategyFactRules.plan(new Facts(WarPhase.MOBILIZATION, 0, 0, 0, 4, 4)),
                    WarStrategyFactRules.plan(new Facts(WarPhase.ESCALATION, 0, 0, 0.5, 5, 4)),
                    WarStrategyFactRules.plan(new Facts(WarPhase.CALAMITY, 80, 20, 0.5, 9, 1))));
            // With 30 and 180 the core-assault window is open at tick 3,700 and shut at 4,300;
            // only these two points are pinned.
            assertTrue(WarStrategyFactRules.coreAssaultWindow(3700L, 30, 180) && !WarStrategyFactRules.coreAssaultWindow(4300L, 30, 180));
            // The lowercase plan name still maps to SIEGE_CORE, and a surrender value of PRESS
            // reads as false.
            assertEquals(new WarStrategyFactRules.Decision(Plan.SIEGE_CORE, false),
                    WarStrategyFactRules.parse("{\"plan\":\"siege_core\",\"surrender\":\"PRESS\"}"));
            // Text that is not JSON still yields a Decision, only with a null plan, so the plan
            // must be checked for null.
            assertNull(WarStrategyFactRules.parse("HOLD|ADVANCE").plan());
        }

        @Test
        void coreRaidsWaitForTheirConfiguredPhase() {
            GameHarness.game();
            WarCoreRaidConfig.CORE_RAID_MIN_PHASE.set(WarPhase.CALAMITY);
            try {
                // With the minimum raid phase raised to CALAMITY, the same ESCALATION facts that
                // gave SIEGE_CORE above now give ADVANCE.
                assertEquals(Plan.ADVANCE, WarStrategyFactRules.plan(new Facts(WarPhase.ESCALATION, 0, 0, 0.5, 5, 4)));
            } finally {
                // Restoring in finally keeps a failing assert from leaving CALAMITY in place for
                // other tests that plan.
                WarCoreRaidConfig.CORE_RAID_MIN_PHASE.set(WarPhase.ESCALATION);
            }
        }

        @Test
        void requestBudgetAndDeploymentBatches() {
            WarStrategyService.RequestBudget budget = new WarStrategyService.RequestBudget();
            // Trace with a 2-request, 1,000-token hour: 500 is admitted; 600 more would make 1,100
            // and is refused; 400 makes 900 and is admitted, then corrected to 100 through the
            // returned array, so the following refusal of 10 tokens (500 + 100 + 10 = 610) comes
            // from the request count, not tokens.
            assertNotNull(budget.admit(0L, 500, 2, 1000));
            assertNull(budget.admit(10L, 600, 2, 1000), "token budget");
            budget.admit(20L, 400, 2, 1000)[1] = 100; // reconciled with the reported usage
            assertNull(budget.admit(30L, 10, 2, 1000), "request ceiling");
            // At HOUR_TICKS at least the request from tick 0 has left the rolling window, so the
            // count is under 2 again.
            assertNotNull(budget.admit(WarStrategyService.HOUR_TICKS, 10, 2, 1000), "rolling hour");
            // With both limits 0 even 10,000 tokens pass, so 0 lifts the token limit as well as
            // the request limit.
            assertNotNull(budget.admit(WarStrategyService.HOUR_TICKS, 10_000, 0, 0), "0 = no ceiling");
            // tier returns how many bounds a value has reached: 10 is below 20 and gives 0, while
            // 150 has passed 20, 50 and 100 and gives 3.
            assertEquals(List.of(0, 3), List.of(WarDeploymentScheduler.tier(10, List.of(20, 50, 100, 200, 400)),
                    WarDeploymentScheduler.tier(150, List.of(20, 50, 100, 200, 400))));
            // phase widens the batch; config cap, purse, front cap and a free unit cost limit it
            assertEquals(List.of(1, 4, 2, 1, 0), List.of(WarDeploymentScheduler.batchSize(WarPhase.MOBILIZATION, 4, 1000, 10, 0, 24),
                    WarDeploymentScheduler.batchSize(WarPhase.CALAMITY, 4, 1000, 10, 0, 24),
                    WarDeploymentScheduler.batchSize(WarPhase.BATTLE, 4, 25, 10, 0, 24),
                    WarDeploymentScheduler.batchSize(WarPhase.BATTLE, 4, 1000, 10, 23, 24),
                    WarDeploymentScheduler.batchSize(WarPhase.BATTLE, 4, 1000, 0, 0, 24)));
        }
    }

    @Test
    void outcomesAndTransactions() {
        // Through the helper: a dead A gives ELIMINATION; exhaustion 100 against 40 gives
        // EXHAUSTION_SURRENDER; a 0.8 share held 5,999 ticks continues while 6,000 ticks gives
        // TERRITORIAL_SURRENDER, so that limit is inclusive; an even share with the last combat
        // 24,000 ticks ago gives STALEMATE_TRUCE.
        assertEquals(List.of(Outcome.ELIMINATION, Outcome.EXHAUSTION_SURRENDER, Outcome.CONTINUE, Outcome.TERRITORIAL_SURRENDER,
                Outcome.STALEMATE_TRUCE), List.of(outcome(true, 0.5, -1, 0, 0, NOW), outcome(false, 0.5, -1, 100, 40, NOW),
                outcome(false, 0.8, NOW - 5999, 0, 0, NOW), outcome(false, 0.8, NOW - 6000, 0, 0, NOW),
                outcome(false, 0.5, -1, 0, 0, NOW - 24_000)));
        // 3 and 1 give 3 of 4 = 0.75, and two zeros give 0.0 instead of dividing by zero.
        assertEquals(List.of(0.75, 0.0), List.of(WarOutcomeFacts.suppliedShare(3, 1), WarOutcomeFacts.suppliedShare(0, 0)));
        // Above the 0.7 threshold a hold with no start (-1) starts at NOW, an existing start 5 is
        // kept, and dropping to 0.6 clears it to NO_HOLD.
        assertEquals(List.of(NOW, 5L, WarCampaignRecord.NO_HOLD), List.of(WarOutcomeFacts.advanceHold(0.8, -1L, 0.7, NOW),
                WarOutcomeFacts.advanceHold(0.8, 5L, 0.7, NOW), WarOutcomeFacts.advanceHold(0.6, 5L, 0.7, NOW)));
        TerritoryNodeRecord outpost = new TerritoryNodeRecord(UUID.randomUUID(), B, TerritoryNodeRecord.Kind.OUTPOST, "minecraft:overworld", 0L, null);
        TerritoryNodeRecord core = new TerritoryNodeRecord(UUID.randomUUID(), B, TerritoryNodeRecord.Kind.CORE, "minecraft:overworld", 0L, null);
        WarOutcomeService.Transaction t = WarOutcomeService.plan(new WarOutcomeService.OutcomeFacts(Outcome.ELIMINATION,
                A, B, false, true, 0.5, 0.5, 0, 0, List.of(outpost, core)), NOW);
        // Elimination with B's outpost and core moves only the outpost's id, so the core stays out
        // of the transfer list.
        assertEquals(List.of(A, B, List.of(outpost.nodeId())), List.of(t.winnerMindId(), t.loserMindId(), t.transferredNodeIds()));
        // A truce has no winner; its reason is the outcome's name and its campaign id is idFor(A,
        // B).
        WarOutcomeService.Transaction truce = WarOutcomeService.plan(new WarOutcomeService.OutcomeFacts(Outcome.STALEMATE_TRUCE,
                A, B, false, false, 0.5, 0.5, 0, 0, List.of(outpost)), NOW);
        assertNull(truce.winnerMindId());
        assertEquals(List.of(WarCampaignRecord.idFor(A, B), "STALEMATE_TRUCE"), List.of(truce.campaignId(), truce.reason()));
    }

    @Test
    void backgroundSettlementTradesUnloadedStrengthForCasualtiesAndControl() {
        WarCampaignRecord c = new WarCampaignRecord(A, B, 0L);
        UUID front = UUID.randomUUID();
        WarFrontRecord f = new WarFrontRecord(front, MindConflictRules.pairKey(A, B), UUID.randomUUID(), UUID.randomUUID(), "minecraft:overworld", 0L, 0.0, true);
        // The uneven strengths, 40 for A against 10 for B, are what make B the side that loses
        // below.
        WarDetachmentRecord a = new WarDetachmentRecord(UUID.randomUUID(), c.campaignId(), front, A, "spore:knight", 40, "ADVANCE");
        WarDetachmentRecord b = new WarDetachmentRecord(UUID.randomUUID(), c.campaignId(), front, B, "spore:scamper", 10, "HOLD");
        // Listing only A's detachment in the third set is enough to exclude the whole front,
        // though B's detachment on it is not listed.
        assertEquals(Set.of(front), WarBackgroundSimulator.excludedFrontIds(List.of(a, b), Set.of(), Set.of(a.detachmentId())));
        // With the front excluded the simulation changes nothing.
        assertFalse(WarBackgroundSimulator.simulate(c, List.of(f), List.of(a, b), Set.of(front), Set.of(), 1L, NOW, THEATER).anyChange());
        WarBackgroundResult r = WarBackgroundSimulator.simulate(c, List.of(f), List.of(a, b), Set.of(), Set.of(), 1L, NOW, THEATER);
        // Left in, the front makes the second side, B, lose strength and moves front control up.
        assertTrue(r.secondSideStrengthDelta() < 0 && r.frontControlDelta() > 0);
        WarBackgroundSettlement.apply(c, r, NOW);
        // Applying stamps NOW as the last background resolution and adds B's strength loss to B's
        // exhaustion, which starts at 0 in this fresh record.
        assertEquals(List.of(NOW, (long) -r.secondSideStrengthDelta()), List.of(c.lastBackgroundResolutionTick(), (long) c.exhaustion(B)));
        // Settling 3 casualties for B takes them from B's detachment only: 10 drops to 7 and A's
        // 40 is untouched.
        assertEquals(List.of(40, 7), WarBackgroundSettlement.settleEligibleCasualties(c, B, List.of(f), List.of(a, b), List.of(f),
                List.of(a, b), 3).detachments().stream().map(WarDetachmentRecord::strength).toList());
        // A shift of 0.1 on the eligible front, built with 0.0, gives 0.1; the tolerance absorbs
        // floating-point error.
        assertEquals(0.1, WarBackgroundSettlement.shiftEligibleControl(List.of(f), Set.of(front), 0.1, NOW).get(0).control(), 1e-9);
        // Background resolution is due 1,200 ticks after the last one; 1,199 is still early.
        assertTrue(WarBackgroundSimulator.isDue(NOW - 1200, NOW, THEATER) && !WarBackgroundSimulator.isDue(NOW - 1199, NOW, THEATER));
    }
}
