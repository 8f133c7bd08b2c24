/*
 * Checks two pure rule sets with no game running: how reply-language codes are normalised and
 * carried as a marker line inside prompts, and the boolean gates for hatching and rebuilding a
 * mind cocoon.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.ReplyLanguagePolicy;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FirstCommitRulesTest {
  @Test
  void replyLanguageIsNormalisedAndCarriedThroughThePrompt() {
    // Underscore codes become hyphenated with the region in capitals, and unrecognised text falls
    // back to auto.
    assertEquals("zh-CN", ReplyLanguagePolicy.normalize("zh_cn"));
    assertEquals("auto", ReplyLanguagePolicy.normalize("not a language"));
    String directive = ReplyLanguagePolicy.directive("auto", "ja_jp");
    assertTrue(directive.startsWith("[[SporeAI language:auto;client:ja-JP]]"));
    assertTrue(directive.contains("game language: ja-JP."));
    // The marker is found after other prompt text and returned as the whole directive; with no
    // marker the result is "".
    assertEquals(directive, ReplyLanguagePolicy.extract("player said hi\n" + directive));
    assertTrue(ReplyLanguagePolicy.directive("fr", "ja").contains("Write all player-visible speech in fr."));
    assertEquals("", ReplyLanguagePolicy.extract("no marker"));
    assertTrue(ReplyLanguagePolicy.systemGuidance("de").contains("language:de;client:auto"));
  }

  @Test
  void cocoonHatchesOnlyWhenDueAndRebuildsOnlyAnEmptyOrDeadExactSite() {
    // Hatching needs the fourth argument to reach the fifth (100 against 100 passes, 99 fails); a
    // negative fifth refuses even though 100 exceeds it.
    assertTrue(MindCocoonRecoveryRules.canHatch(true, true, true, 100, 100));
    assertFalse(MindCocoonRecoveryRules.canHatch(true, true, true, 99, 100));
    assertFalse(MindCocoonRecoveryRules.canHatch(true, true, true, 100, -1));
    // Rebuilding flips on single flags: compared with the passing second call, setting the eighth
    // or clearing the ninth fails, and setting the fifth also fails.
    assertTrue(MindCocoonRecoveryRules.canRebuild(true, false, false, true, false, true, false, false, false));
    assertTrue(MindCocoonRecoveryRules.canRebuild(true, false, false, true, false, true, true, false, true));
    assertFalse(MindCocoonRecoveryRules.canRebuild(true, false, false, true, false, true, true, true, true));
    assertFalse(MindCocoonRecoveryRules.canRebuild(true, false, false, true, false, true, true, false, false));
    assertFalse(MindCocoonRecoveryRules.canRebuild(true, false, false, true, true, true, false, false, false));
  }
}
