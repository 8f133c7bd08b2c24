/*
 * Checks the mind-girl rule helpers by calling them with plain numbers, flags and ids, so no world
 * is needed except for the item stacks in the bag test. The damage tests cover ordinary hits
 * between minds, spore hits on cores, and which potion effects a girl refuses. The bag tests cover
 * page and slot arithmetic, the upgrade result codes, and a real `MindGirlExpandableInventory`
 * whose unlocked-slot count comes from a supplier the test changes partway through.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sx.sporeaimod.inventory.MindGirlExpandableInventory;
import com.sx.sporeaimod.inventory.MindGirlInventoryCapacity;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MindGirlRulesTest {
    /**
     * Two distinct mind ids. Only whether attacker and victim are equal matters to the rules.
     */
    static final UUID A = UUID.fromString("1a2b3c4d-0000-0000-0000-00000000000a");
    static final UUID B = UUID.fromString("5e6f7a8b-0000-0000-0000-00000000000b");

    @Nested
    class Damage {
        @Test
        void sameMindIsImmuneAndRivalSporesAreScaled() {
            // Attacker and victim share a mind, so the hit is cancelled whatever the multiplier.
            assertEquals(0.0F, MindGirlDamageRules.scaleNormalDamage(10.0F, A, A, true, 1.0D));
            // Rival mind with the spore flag set gives 10 × 0.4 = 4.
            assertEquals(4.0F, MindGirlDamageRules.scaleNormalDamage(10.0F, B, A, true, 0.4D), 1e-5F);
            assertEquals(0.0F, MindGirlDamageRules.scaleNormalDamage(10.0F, B, A, true, 0.0D));
            // A multiplier of 3.0 still returns the raw 10, so scaling never raises damage above
            // its input.
            assertEquals(10.0F, MindGirlDamageRules.scaleNormalDamage(10.0F, B, A, true, 3.0D));
            // The same rival hit without the spore flag passes through unchanged.
            assertEquals(10.0F, MindGirlDamageRules.scaleNormalDamage(10.0F, B, A, false, 0.4D));
            // A null attacker mind is treated as an outside source and passes through unchanged.
            assertEquals(10.0F, MindGirlDamageRules.scaleNormalDamage(10.0F, null, A, false, 0.0D));
        }

        @Test
        void onlySporeDamageToCoresIsScaled() {
            // Only the flag pattern true, true, false scales: 10 × 0.4 = 4.
            assertEquals(4.0F, MindCoreSporeDamageRules.scale(10.0F, true, true, false, 0.4D), 1e-5F);
            // A negative multiplier floors the result at zero rather than giving negative damage.
            assertEquals(0.0F, MindCoreSporeDamageRules.scale(10.0F, true, true, false, -1.0D));
            // Setting the third flag, or clearing either of the first two below, leaves the 10
            // unscaled.
            assertEquals(10.0F, MindCoreSporeDamageRules.scale(10.0F, true, true, true, 0.4D));
            assertEquals(10.0F, MindCoreSporeDamageRules.scale(10.0F, true, false, false, 0.4D));
            assertEquals(10.0F, MindCoreSporeDamageRules.scale(10.0F, false, true, false, 0.4D));
        }

        @Test
        void sporeEffectsAreRejectedUnlessCopiedFromArmour() {
            // Effects in the "spore" namespace are refused unless the last argument is true.
            // Effects from other namespaces, such as poison below, are never refused.
            assertTrue(MindGirlEffectImmunityRules.shouldReject("spore", "mycelium_ef", false));
            assertFalse(MindGirlEffectImmunityRules.shouldReject("spore", "mycelium_ef", true));
            assertFalse(MindGirlEffectImmunityRules.shouldReject("minecraft", "poison", false));
        }
    }

    @Nested
    class Bag {
        @Test
        void capacityIsNineSlotsPerPageUpToSixPages() {
            // Zero pages still yields one page of 9 slots. Nine pages are capped at 54, the
            // six-page ceiling.
            assertEquals(9, MindGirlInventoryCapacity.slotsForPages(0));
            assertEquals(27, MindGirlInventoryCapacity.slotsForPages(3));
            assertEquals(54, MindGirlInventoryCapacity.slotsForPages(9));
            // Ten slots need two pages, so the division rounds up.
            assertEquals(2, MindGirlInventoryCapacity.pagesForSlots(10));
            // Page indexes are clamped into 0..pages-1: -1 becomes 0, and 5 becomes 2 when there
            // are 3 pages.
            assertEquals(0, MindGirlInventoryCapacity.clampPage(-1, 3));
            assertEquals(2, MindGirlInventoryCapacity.clampPage(5, 3));
        }

        @Test
        void upgradeNeedsModuleFreshCountAndRoomBelowMaximum() {
            // A missing module is reported before the counts are looked at.
            assertEquals("no_module", MindGirlInventoryCapacity.upgradeResult(false, 1, 1, 3));
            // The two counts differ, so the request is stale. When they match, the current count
            // is compared with the maximum.
            assertEquals("stale", MindGirlInventoryCapacity.upgradeResult(true, 2, 1, 3));
            assertEquals("maximum", MindGirlInventoryCapacity.upgradeResult(true, 3, 3, 3));
            // Six is reported as maximum even though the passed limit is 9, matching the six-page
            // ceiling above.
            assertEquals("maximum", MindGirlInventoryCapacity.upgradeResult(true, 6, 6, 9));
            assertEquals("success", MindGirlInventoryCapacity.upgradeResult(true, 2, 2, 3));
        }

        @Test
        void onlyUnlockedSlotsTakeItemsAndLockedOnesStillDrop() {
            // A one-element array lets the test change the unlocked count that the lambda reads on
            // each call.
            int[] unlocked = {9};
            MindGirlExpandableInventory bag = new MindGirlExpandableInventory(() -> unlocked[0]);
            // `setItem` writes straight into slot 20, past the 9 unlocked slots, to leave a
            // diamond stranded in a locked slot.
            bag.setItem(20, new ItemStack(Items.DIAMOND, 3));
            // Nine full stacks fill slots 0–8 exactly.
            for (int i = 0; i < 9; i++) {
                assertTrue(bag.insertUnlocked(new ItemStack(Items.STONE, 64)).isEmpty());
            }
            // With no unlocked room left, all 5 stone come back uninserted.
            assertEquals(5, bag.insertUnlocked(new ItemStack(Items.STONE, 5)).getCount());
            // The diamond in locked slot 20 is not visible to searches.
            assertEquals(-1, bag.findUnlocked(stack -> stack.is(Items.DIAMOND)));
            // Slot 0 holds stone and drops to 63. Slot 20 is locked, so nothing is taken from it.
            assertTrue(bag.consumeOneUnlocked(0));
            assertFalse(bag.consumeOneUnlocked(20));
            // After the count rises to 18, the recovery retry moves the diamond to slot 9, the
            // first free unlocked slot.
            unlocked[0] = 18;
            bag.retryPendingRecovery();
            assertEquals(9, bag.findUnlocked(stack -> stack.is(Items.DIAMOND)));
            // Everything is counted, locked or not: 9 × 64 − 1 stone + 3 diamonds = 578.
            int dropped = 0;
            for (ItemStack stack : bag.allContentsForDrop()) dropped += stack.getCount();
            assertEquals(9 * 64 - 1 + 3, dropped);
            // Collecting the drop contents empties the bag.
            assertTrue(bag.isEmpty());
        }
    }
}
