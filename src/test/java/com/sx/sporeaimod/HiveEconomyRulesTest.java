/*
 * Exercises pure economy and placement rules without a running game: nutrient prices from a table
 * of id=cost strings, the balance and overdraft check, fuzzy matching of names to spore ids, the
 * order of spawn search offsets, and the emergency recovery gate. Every test calls static methods
 * with literal inputs, except one that reads the shipped default cost table from HiveConfig.
 */
package com.sx.sporeaimod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HiveEconomyRulesTest {
  @Test
  void unitCostComesFromTheTableThenTheDefaultTimesTheMultiplier() {
    // "broken", "x", an empty id and a negative cost are all skipped; the spaced, capitalised
    // leaper entry is accepted as written.
    List<String> table = List.of("spore:knight=10", "broken", "spore:leaper=x", "=4", "spore:leaper=5",
        "spore:leaper=-3", "Spore:Leaper = 7", "minecraft:zombie=9");
    assertEquals(10, UnitNutrientCostService.cost("spore:knight", table, 3, 1.0));
    // Of leaper=5 and the later "Spore:Leaper = 7", the later legal entry wins.
    assertEquals(7, UnitNutrientCostService.cost("spore:leaper", table, 3, 1.0), "last legal duplicate wins");
    assertEquals(3, UnitNutrientCostService.cost("spore:vigil", table, 3, 1.0), "default for a legal spore id");
    assertEquals(9, UnitNutrientCostService.cost("minecraft:zombie", table, 3, 1.0));
    // Unlisted ids get the default only in the spore namespace; bad ids and null cost 0.
    assertEquals(0, UnitNutrientCostService.cost("minecraft:cow", table, 3, 1.0), "no default outside spore");
    assertEquals(0, UnitNutrientCostService.cost("not an id", table, 3, 1.0));
    assertEquals(0, UnitNutrientCostService.cost(null, table, 3, 1.0));
    assertEquals(25, UnitNutrientCostService.cost("spore:knight", table, 3, 2.5));
    // 3 × 1.25 = 3.75 is rounded to 4, and a 2.5 multiplier gives 10 × 2.5 = 25 above.
    assertEquals(4, UnitNutrientCostService.cost("spore:vigil", table, 3, 1.25), "rounded");
    assertEquals(0, UnitNutrientCostService.cost("spore:knight", table, 3, 0.0));
  }

  @Test
  void shippedConfigPricesEveryDeployableUnitAndCalamity() {
    List<? extends String> table = HiveConfig.UNIT_BASE_COSTS.getDefault();
    assertEquals(2, UnitNutrientCostService.cost("spore:scamper", table, 10, 1.0));
    assertEquals(100, UnitNutrientCostService.cost("spore:sieger", table, 10, 1.0));
    assertEquals(10, UnitNutrientCostService.cost("spore:proto", table, 10, 1.0));
    // Every deployable unit needs its own entry, so none falls back to the default of 10.
    for (String id : SporeUnitCatalog.deployableUnitIds()) {
      assertTrue(table.stream().anyMatch(entry -> entry.startsWith(id + "=")), id);
    }
  }

  @Test
  void nutrientDeductionNeedsTheBalanceOrStaysWithinTheOverdraft() {
    // Without the overdraft flag, the first argument must cover the second (100 against 99 fails);
    // with it, the difference may sink to minus the fourth: 100 - 5100 = -5000 passes, 100 - 5101
    // fails.
    assertTrue(HiveBrain.canDeduct(100, 100, false, 5000));
    assertFalse(HiveBrain.canDeduct(99, 100, false, 5000));
    assertTrue(HiveBrain.canDeduct(0, 0, false, 0));
    assertTrue(HiveBrain.canDeduct(100, 5100, true, 5000));
    assertFalse(HiveBrain.canDeduct(100, 5101, true, 5000));
    assertFalse(HiveBrain.canDeduct(-10, 1, true, 0));
    // 0 minus Integer.MAX_VALUE is exactly minus the limit and must pass, so the check cannot wrap
    // around in int arithmetic.
    assertTrue(HiveBrain.canDeduct(0, Integer.MAX_VALUE, true, Integer.MAX_VALUE), "no overflow");
  }

  @Test
  void namesAliasesAndIdsResolveToSporeIds() {
    // Aliases, ids with spaces and capitals, and words inside a sentence all map to spore ids; an
    // unmatched input comes back lower-cased (YES gives yes) or unchanged, and null gives "".
    assertEquals("spore:sieger", SporeEntityCatalog.fuzzyMatchId("强袭魔"));
    assertEquals("spore:knight", SporeEntityCatalog.fuzzyMatchId("  Spore:Knight "));
    assertEquals("spore:inf_human", SporeEntityCatalog.fuzzyMatchId("inf human"));
    assertEquals("spore:clicker", SporeEntityCatalog.fuzzyMatchId("clicker"));
    assertEquals("spore:mound", SporeEntityCatalog.fuzzyMatchId("给我派几个菌囊"));
    assertEquals("spore:reconstructor", SporeEntityCatalog.fuzzyMatchId("灾厄重构体"));
    assertEquals("yes", SporeEntityCatalog.fuzzyMatchId("YES"));
    assertEquals("召唤灾厄", SporeEntityCatalog.fuzzyMatchId("召唤灾厄"));
    assertEquals("", SporeEntityCatalog.fuzzyMatchId(null));
  }

  @Test
  void safeSpawnSearchTriesNearestColumnsAndHeightsFirst() {
    // A radius of 16 gives 33 × 33 column offsets, starting at the centre and sorted by
    // non-decreasing squared distance, with no repeats and none outside the square.
    List<int[]> offsets = HiveBrain.spawnSearchOffsets(16);
    assertEquals(33 * 33, offsets.size());
    assertArrayEquals(new int[]{0, 0}, offsets.get(0));
    Set<String> seen = new HashSet<>();
    int lastDistance = 0;
    for (int[] o : offsets) {
      int distance = o[0] * o[0] + o[1] * o[1];
      assertTrue(distance >= lastDistance);
      assertTrue(Math.abs(o[0]) <= 16 && Math.abs(o[1]) <= 16);
      assertTrue(seen.add(o[0] + "," + o[1]));
      lastDistance = distance;
    }
    // Heights alternate outward from zero: 0, 1, -1, 2, -2 for a range of 2.
    assertArrayEquals(new int[]{0, 1, -1, 2, -2}, HiveBrain.verticalSearchOrder(2));
  }

  @Test
  void emergencyRecoveryNeedsATransactionAndCommitsOnlyAfterInsertion() {
    // Recovery needs the first argument true, the second to fifth false, and at least one of the
    // last two true; each failing call breaks exactly one of these.
    assertTrue(MindEmergencyRecoveryRules.mayRecover(true, false, false, false, false, true, false));
    assertTrue(MindEmergencyRecoveryRules.mayRecover(true, false, false, false, false, false, true));
    assertFalse(MindEmergencyRecoveryRules.mayRecover(true, false, false, false, false, false, false));
    assertFalse(MindEmergencyRecoveryRules.mayRecover(false, false, false, false, false, true, true));
    assertFalse(MindEmergencyRecoveryRules.mayRecover(true, true, false, false, false, true, true));
    assertFalse(MindEmergencyRecoveryRules.mayRecover(true, false, true, false, false, true, true));
    assertFalse(MindEmergencyRecoveryRules.mayRecover(true, false, false, true, false, true, true));
    assertFalse(MindEmergencyRecoveryRules.mayRecover(true, false, false, false, true, true, true));
    AtomicBoolean committed = new AtomicBoolean();
    // The commit step runs only when the insertion returns true, and that result is what
    // completeAfterInsertion returns.
    assertFalse(MindEmergencyRecoveryRules.completeAfterInsertion(() -> false, () -> committed.set(true)));
    assertFalse(committed.get());
    assertTrue(MindEmergencyRecoveryRules.completeAfterInsertion(() -> true, () -> committed.set(true)));
    assertTrue(committed.get());
  }
}
