/*
 * Checks the pure rules behind a mind's bodily stages: when humanization is ready, what a shared
 * crisis is, what a ritual costs, and how stages move. Each test passes literal values into
 * `MindBodyPresentation` or `MindBodyStage` static helpers and compares the result. The
 * `screenStage` cases fix the label the screen shows for each combination of stage, counter and
 * the two flags.
 */
package com.sx.sporeaimod;

import static com.sx.sporeaimod.MindBodyStage.CORE_ONLY;
import static com.sx.sporeaimod.MindBodyStage.FIRST_COCOON;
import static com.sx.sporeaimod.MindBodyStage.HUMANOID;
import static com.sx.sporeaimod.MindBodyStage.PRIMAL_FORM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MindHumanizationRulesTest {
    @Nested
    class Readiness {
        @Test
        void needsConversationsCompanionshipAndCrisis() {
            // Counts meeting their thresholds exactly (5 of 5, 500 of 500) is enough, and the
            // crisis flag must also be true.
            assertTrue(MindBodyPresentation.ready(5, 5, 500.0, 500.0, true));
            // One conversation short fails.
            assertFalse(MindBodyPresentation.ready(4, 5, 500.0, 500.0, true));
            // Falling 0.1 short on the second pair fails.
            assertFalse(MindBodyPresentation.ready(5, 5, 499.9, 500.0, true));
            // Without the crisis flag, readiness fails even with every count met.
            assertFalse(MindBodyPresentation.ready(5, 5, 500.0, 500.0, false));
            // Zero thresholds are met by zero counts, but the crisis flag is still required.
            assertTrue(MindBodyPresentation.ready(0, 0, 0.0, 0.0, true));
        }

        @Test
        void crisisIsHalfHealthCloseTogether() {
            // Exactly half health counts, and only one of the two sides needs to be that low.
            assertTrue(MindBodyPresentation.sharedCrisis(0.5, 1.0, 3.0));
            // A distance of exactly 16 still counts.
            assertTrue(MindBodyPresentation.sharedCrisis(1.0, 0.2, 16.0));
            // Neither side at or below 0.5, so there is no crisis.
            assertFalse(MindBodyPresentation.sharedCrisis(0.51, 0.9, 3.0));
            // Both sides are low, but 16.5 is beyond the distance limit.
            assertFalse(MindBodyPresentation.sharedCrisis(0.1, 0.1, 16.5));
        }
    }

    @Nested
    class Cost {
        @Test
        void firstRitualPaysRitualPriceFormChangeItsOwn() {
            // Only `FIRST_COCOON` pays the first price. Every later stage pays the second.
            assertEquals(100, MindBodyPresentation.price(FIRST_COCOON, 100, 20));
            assertEquals(20, MindBodyPresentation.price(HUMANOID, 100, 20));
            assertEquals(20, MindBodyPresentation.price(PRIMAL_FORM, 100, 20));
            assertEquals(30, MindBodyPresentation.price(FIRST_COCOON, 30, 5));
        }
    }

    @Nested
    class Stages {
        @Test
        void hatchingGivesFirstBodyAndKeepsLaterOnes() {
            // A null stage, a bare core, or a first cocoon all become `FIRST_COCOON`. Later stages
            // are kept, so hatching never steps a body back.
            assertEquals(FIRST_COCOON, MindBodyPresentation.afterFirstCocoon(null));
            assertEquals(FIRST_COCOON, MindBodyPresentation.afterFirstCocoon(CORE_ONLY));
            assertEquals(FIRST_COCOON, MindBodyPresentation.afterFirstCocoon(FIRST_COCOON));
            assertEquals(HUMANOID, MindBodyPresentation.afterFirstCocoon(HUMANOID));
            assertEquals(PRIMAL_FORM, MindBodyPresentation.afterFirstCocoon(PRIMAL_FORM));
        }

        @Test
        void ritualHumanisesThenSwapsUnlockedForms() {
            // A bare core has no ritual target.
            assertNull(MindBodyPresentation.ritualTarget(CORE_ONLY));
            // The first ritual humanises the cocoon. After that, rituals alternate between
            // `HUMANOID` and `PRIMAL_FORM`.
            assertEquals(HUMANOID, MindBodyPresentation.ritualTarget(FIRST_COCOON));
            assertEquals(PRIMAL_FORM, MindBodyPresentation.ritualTarget(HUMANOID));
            assertEquals(HUMANOID, MindBodyPresentation.ritualTarget(PRIMAL_FORM));
        }

        @Test
        void screenStageFollowsBodyProgressAndRitual() {
            // A bare core, or no stage at all, is locked whatever the other arguments are.
            assertEquals("LOCKED", MindBodyPresentation.screenStage(CORE_ONLY, 0, true, true));
            assertEquals("LOCKED", MindBodyPresentation.screenStage(null, 0, false, false));
            // For a first cocoon, the two flags select among initial, adapting and ready.
            assertEquals("INITIAL_FORM", MindBodyPresentation.screenStage(FIRST_COCOON, 0, false, false));
            assertEquals("ADAPTING", MindBodyPresentation.screenStage(FIRST_COCOON, 0, false, true));
            assertEquals("HUMANIZATION_READY", MindBodyPresentation.screenStage(FIRST_COCOON, 0, true, true));
            // A nonzero counter shows `HUMANIZING` even when both flags allow ready.
            assertEquals("HUMANIZING", MindBodyPresentation.screenStage(FIRST_COCOON, 40, true, true));
            // A humanoid body with a counter of 1 is still humanizing. It shows `HUMANOID` only at
            // 0.
            assertEquals("HUMANIZING", MindBodyPresentation.screenStage(HUMANOID, 1, true, true));
            assertEquals("HUMANOID", MindBodyPresentation.screenStage(HUMANOID, 0, true, true));
            // `PRIMAL_FORM` is shown regardless of the flags.
            assertEquals("PRIMAL_FORM", MindBodyPresentation.screenStage(PRIMAL_FORM, 0, false, false));
        }

        @Test
        void storedNamesFallBackToHumanoid() {
            // An exact enum name is parsed as that stage.
            assertEquals(FIRST_COCOON, MindBodyStage.fromStoredName("FIRST_COCOON"));
            // Empty or null stored names fall back to `HUMANOID`.
            assertEquals(HUMANOID, MindBodyStage.fromStoredName(""));
            assertEquals(HUMANOID, MindBodyStage.fromStoredName(null));
        }
    }
}
