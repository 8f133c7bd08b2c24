/*
 * Pins down pure rules for calamity deployment, womb cultivation, manual dispatch and hostile
 * pursuit by calling static helpers with fixed numbers.
 */
package com.sx.sporeaimod;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CalamityRulesTest {
  @Test
  void deploymentCostsCooldownsAndWarEligibility() {
    // Ids are matched after trimming and ignoring case.
    assertTrue(CalamityDeploymentService.isKnownCalamityId(" Spore:Kraken "));
    assertFalse(CalamityDeploymentService.isKnownCalamityId("spore:knight"));
    assertTrue(CalamityDeploymentService.directPlayerSummon(DeploymentPurpose.PERSONAL, true, true));
    assertFalse(CalamityDeploymentService.directPlayerSummon(DeploymentPurpose.PERSONAL, true, false), "cultivate instead");
    assertFalse(CalamityDeploymentService.directPlayerSummon(DeploymentPurpose.WAR, true, true));
    // The cost rises by a tenth of the unit cost per full 10 blocks. 9.9 blocks add nothing, while
    // 35 blocks add 3 × 10 for 130, which is why 129 cannot afford it below.
    assertEquals(100, CalamityDeploymentService.warCost(100, 9.9));
    assertEquals(130, CalamityDeploymentService.warCost(100, 35.0), "a tenth of the unit cost per 10 blocks");
    assertEquals(Integer.MAX_VALUE, CalamityDeploymentService.warCost(0, 0.0), "an unpriced unit is unaffordable");
    assertFalse(CalamityDeploymentService.canAffordWar(129, 100, 35.0));
    assertTrue(CalamityDeploymentService.cooldownReady(DeploymentPurpose.PERSONAL, 100, 100, 999));
    assertFalse(CalamityDeploymentService.cooldownReady(DeploymentPurpose.WAR, 100, 0, 101));
    WarTuning tuning = WarTuning.fromConfig();
    // Index 4 is the fifth military nutrient threshold; one nutrient below it fails.
    int tier5 = tuning.militaryNutrientThresholds().get(4);
    assertTrue(CalamityDeploymentService.isWarEligible(WarPhase.CALAMITY, tier5, tuning, true, true, true));
    assertFalse(CalamityDeploymentService.isWarEligible(WarPhase.ESCALATION, tier5, tuning, true, true, true));
    assertFalse(CalamityDeploymentService.isWarEligible(WarPhase.CALAMITY, tier5 - 1, tuning, true, true, true));
    assertFalse(CalamityDeploymentService.isWarEligible(WarPhase.CALAMITY, tier5, tuning, true, true, false), "deep water");
  }

  @Test
  void wombCultivationStartsAtTheThresholdAndFollowsTheModelsAnswer() {
    // A negative configured threshold falls back to the second argument, 1000.
    assertEquals(2000, CalamityCultivationRuntime.startThreshold(2000, 1000));
    assertEquals(1000, CalamityCultivationRuntime.startThreshold(-5, 1000));
    // Each cooldown unit adds 1200 ticks to the start tick.
    assertEquals(100L + 50 * 1200L, CalamityCultivationRuntime.cooldownEnd(100L, 50));
    // Both fenced JSON and the string "false" are understood. An unknown value, empty text or a
    // missing key gives null, meaning no answer.
    assertEquals(Boolean.TRUE, CalamityCultivationRuntime.cultivateAnswer("```json\n{\"cultivate\": true}\n```"));
    assertEquals(Boolean.FALSE, CalamityCultivationRuntime.cultivateAnswer("{\"cultivate\":\"false\"}"));
    assertNull(CalamityCultivationRuntime.cultivateAnswer("{\"cultivate\":\"maybe\"}"));
    assertNull(CalamityCultivationRuntime.cultivateAnswer(""), "a stale or failed route gives no growth");
    assertNull(CalamityCultivationRuntime.cultivateAnswer("{\"grow\":true}"));
    // 150 against 100 passes and 99 does not, so only the second prompt is marked insufficient.
    assertTrue(CalamityCultivationRuntime.prompt("M", 150, 3, 100).contains("biomass 3/10"));
    assertTrue(CalamityCultivationRuntime.prompt("M", 99, 3, 100).contains("(insufficient)"));
  }

  @Test
  void dispatchArgumentsAndPursuitRules() {
    // Both a Chinese alias and an English name resolve to a calamity id.
    assertEquals("spore:sieger", ManualDispatchCommands.calamityId("强袭魔"));
    assertEquals("spore:leviathan", ManualDispatchCommands.calamityId("leviathan"));
    assertNull(ManualDispatchCommands.calamityId("knight"), "ordinary units are no calamity");
    List<String> allowed = List.of("spore:knight", "spore:sieger");
    assertEquals("spore:knight", ManualDispatchCommands.unitId("Knight", allowed));
    assertNull(ManualDispatchCommands.unitId("sieger", allowed), "calamities use the calamity command");
    assertNull(ManualDispatchCommands.unitId("scamper", allowed), "not allowed");
    assertEquals(0L, ManualDispatchCommands.remainingSeconds(200, 200));
    assertEquals(1L, ManualDispatchCommands.remainingSeconds(199, 200), "rounded up");
    // The asserted values fit ticks divided by 20 and rounded up: 41 ticks give 2.05, so 3
    // seconds.
    assertEquals(3L, ManualDispatchCommands.remainingSeconds(0, 41));
    // At 0 the interval is 180 seconds in ticks, at 50 it is three times that, and at 150 pursuit
    // is off, shown as -1.
    assertEquals(-1L, ProtoHostilePursuitService.intervalTicks(180, 150, 150), "protected: no pursuit");
    assertEquals(180 * 20L, ProtoHostilePursuitService.intervalTicks(180, 0, 150));
    assertEquals(180 * 20L * 3, ProtoHostilePursuitService.intervalTicks(180, 50, 150));
    assertEquals(2, ProtoHostilePursuitService.freeSlots(3, 1));
    // Free slots never go below zero.
    assertEquals(0, ProtoHostilePursuitService.freeSlots(3, 5));
  }
}
