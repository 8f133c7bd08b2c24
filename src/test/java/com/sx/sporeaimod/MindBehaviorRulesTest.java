/*
 * Checks the pure rules behind a mind's primary behaviour. It covers who may switch the behaviour,
 * how behaviours map to network ids and stored names, and how a locally toggled crank direction is
 * reconciled with later updates. It also covers how nutrients become stress capacity, which cranks
 * join a workgroup, and how the drive list is paged. Each nested group calls static helpers or one
 * small stateful object with literal inputs, so no running world is needed and BlockPos serves
 * only as a value.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sx.sporeaimod.behavior.MindPrimaryBehavior;
import com.sx.sporeaimod.behavior.MindPrimaryBehaviorService;
import com.sx.sporeaimod.kinetics.MindKinetics;
import com.sx.sporeaimod.kinetics.MindNutrientPower;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MindBehaviorRulesTest {
    /**
     * Two distinct fixed ids, so the authorization check can tell the bonded player apart from
     * anyone else.
     */
    static final UUID PLAYER = UUID.fromString("1a2b3c4d-0000-0000-0000-00000000000a");
    static final UUID OTHER = UUID.fromString("5e6f7a8b-0000-0000-0000-00000000000b");

    @Nested
    class Switching {
        @Test
        void onlyTheBondedFavouredPlayerMaySwitch() {
            // Access is granted only when both ids are present and equal and the flag is true. A
            // null requester is refused, and two nulls do not count as a match.
            assertTrue(MindPrimaryBehaviorService.authorized(PLAYER, PLAYER, true));
            assertFalse(MindPrimaryBehaviorService.authorized(PLAYER, PLAYER, false));
            assertFalse(MindPrimaryBehaviorService.authorized(PLAYER, OTHER, true));
            assertFalse(MindPrimaryBehaviorService.authorized(PLAYER, null, true));
            assertFalse(MindPrimaryBehaviorService.authorized(null, null, true));
        }

        @Test
        void behavioursRoundTripAndUnknownNamesFollow() {
            for (MindPrimaryBehavior behavior : MindPrimaryBehavior.values()) {
                // Every behaviour must survive a round trip through its network id and through its
                // enum name.
                assertEquals(Optional.of(behavior), MindPrimaryBehavior.fromNetworkId(behavior.networkId()));
                assertEquals(behavior, MindPrimaryBehavior.fromStoredName(behavior.name()));
            }
            // An unknown network id gives an empty Optional. Stored names are forgiving instead:
            // they are trimmed and matched without case, and unknown or empty text falls back to
            // FOLLOW.
            assertEquals(Optional.empty(), MindPrimaryBehavior.fromNetworkId(99));
            assertEquals(MindPrimaryBehavior.HARVEST, MindPrimaryBehavior.fromStoredName(" harvest "));
            assertEquals(MindPrimaryBehavior.FOLLOW, MindPrimaryBehavior.fromStoredName("DANCE"));
            assertEquals(MindPrimaryBehavior.FOLLOW, MindPrimaryBehavior.fromStoredName(""));
            assertTrue(MindPrimaryBehavior.PLANT.farming() && MindPrimaryBehavior.HARVEST.farming());
            assertFalse(MindPrimaryBehavior.CRANK.farming());
        }
    }

    @Nested
    class Crank {
        @Test
        void localToggleSurvivesUntilWorkOrANewPrimaryCrank() {
            // The steps run in order on one selection. With the same first argument (1), a toggle
            // survives reconciling. A new first argument (2) drops it. A true third argument drops
            // a fresh toggle even for the same value. With a null first argument, the direction
            // follows the second argument.
            MindCrankDirectionSelection selection = new MindCrankDirectionSelection();
            selection.reconcile(1L, false, false);
            selection.toggle();
            selection.reconcile(1L, false, false);
            assertTrue(selection.backwards());
            selection.reconcile(2L, false, false);
            assertFalse(selection.backwards());
            selection.toggle();
            selection.reconcile(2L, false, true);
            assertFalse(selection.backwards());
            selection.reconcile(null, true, false);
            assertTrue(selection.backwards());
        }
    }

    @Nested
    class Kinetics {
        @Test
        void aMindGivesFourSuPerNutrientUpToTheDriveMaximum() {
            // Capacity is 4 SU per nutrient. For example, 100 gives 400, 1,000,000 is capped at
            // 8000, and a negative count gives 0.
            assertEquals(400.0, MindNutrientPower.capacity(100));
            assertEquals(8000.0, MindNutrientPower.capacity(1_000_000));
            assertEquals(0.0, MindNutrientPower.capacity(-5));
        }

        @Test
        void aWorkgroupTakesThePrimaryThenTheCranksNearestItsAnchorUpToTheLimit() {
            // The anchor is at the origin. "near" is 1 block from it and "far" is about 1.73
            // blocks away. The input list is deliberately in the wrong order and contains the
            // primary.
            BlockPos anchor = new BlockPos(0, 64, 0), primary = new BlockPos(1, 64, 1);
            BlockPos near = new BlockPos(1, 64, 0), far = new BlockPos(-1, 65, -1);
            List<BlockPos> cranks = List.of(far, near, primary);
            // The primary always comes first and is not repeated. The others follow by distance to
            // the anchor. A limit of 6 above the three available simply yields all three.
            assertEquals(List.of(primary), MindKinetics.members(primary, anchor, cranks, 1));
            assertEquals(List.of(primary, near), MindKinetics.members(primary, anchor, cranks, 2));
            assertEquals(List.of(primary, near, far), MindKinetics.members(primary, anchor, cranks, 6));
        }
    }

    @Nested
    class DrivePage {
        @Test
        void pagesClampAndThereIsAlwaysOne() {
            // The four values behave as page index, page count, start and end index. For example,
            // 11 items at 5 per page give 3 pages, and page 7 clamps to the last page, covering
            // 10..11. A negative page clamps to 0, no items still give one empty page, and a
            // per-page size of 0 acts as 1.
            assertEquals(new MindDrivePage(0, 1, 0, 0), MindDrivePage.of(0, 3, 5));
            assertEquals(new MindDrivePage(1, 3, 5, 10), MindDrivePage.of(11, 1, 5));
            assertEquals(new MindDrivePage(2, 3, 10, 11), MindDrivePage.of(11, 7, 5));
            assertEquals(new MindDrivePage(0, 3, 0, 5), MindDrivePage.of(11, -2, 5));
            assertEquals(new MindDrivePage(0, 4, 0, 1), MindDrivePage.of(4, 0, 0));
        }
    }
}
