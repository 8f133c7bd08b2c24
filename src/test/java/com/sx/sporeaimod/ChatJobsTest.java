/*
 * Drives a running game through GameHarness. run feeds chat lines, commands and input steps to the
 * game and joins their output. The tests click through screens at fixed coordinates, then check
 * server state, the harness's llm endpoint, or files written to the run directory. Each test
 * summons its own mind, so the mind cap is raised for the class and restored after it.
 */
package com.sx.sporeaimod;

import com.google.gson.JsonArray;
import com.sx.sporeaimod.ai.AIClient;
import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.MindAIRoutingProfileConfig;
import com.sx.sporeaimod.ai.TokenUsageLedger;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import sporeai.host.Launcher;

import static org.junit.jupiter.api.Assertions.*;

// AI chat and providers, personality, memory import/export and token usage, as the player runs them.
class ChatJobsTest {
  /**
   * Holds the configured mind cap so back can restore it.
   */
  static int max;

  @BeforeAll static void more() { g(); max = HiveConfig.MAX_MIND_COUNT.get(); HiveConfig.MAX_MIND_COUNT.set(64); }
  @AfterAll static void back() { HiveConfig.MAX_MIND_COUNT.set(max); HiveConfig.PERSONALITY.set(""); }

  static Launcher g() { return GameHarness.game(); }
  static ServerPlayer p() { return g().player; }
  static String run(String... lines) {
    StringBuilder b = new StringBuilder();
    // Lines starting with "~" are not sent; nap waits and ticks instead.
    for (String l : lines) b.append(l.startsWith("~") ? nap(l) : GameHarness.run(l));
    return b.toString();
  }
  // "~" waits as a player would (the memory server refuses a new request within 250 ms) and lets replies arrive.
  static String nap(String l) { try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); } return GameHarness.run(":tick 2"); }
  // A new mind linked to the player, no screen open.
  static UUID mind() { g().client.setScreen(null); run("/sporeai summon_initial_mind", ":tick 1"); return MindIdentityManager.resolveActiveMind(p()); }
  /**
   * tickUntil is given the reply marker and 800 ticks, and its output is appended to the chat
   * output.
   */
  static String say(String text) { return run(text) + g().tickUntil("-> Player]", 800); }
  /**
   * Returns the content of the final message in the last request the llm endpoint received.
   */
  static String lastUser() { JsonArray m = g().llm.lastRequest().getAsJsonArray("messages"); return m.get(m.size() - 1).getAsJsonObject().get("content").getAsString(); }
  // Monitor (key I), then its AI (101,213) or Personality (174,213) button; Personality selects the linked mind.
  static String open(int x) { SporeaiClient.ClientData.minds = List.of(); return run(":key I", ":tick 3", ":click " + x + " 213", ":tick 3") + (x > 150 ? run(":click 305 31", ":tick 3") : ""); }
  // AI page -> Manage profiles: a new CUSTOM profile on the LLM stand-in with its own model, saved.
  static String newProfile(String id) {
    open(101); run(":click 155 168", ":tick 3", ":click 240 76", ":type " + id, ":click 240 92", ":type P" + id, ":click 240 108", ":type pub");
    for (int i = 0; i < 6; i++) run(":click 240 125"); // preset DeepSeek -> Custom
    clear(140, g().llm.url()); clear(156, "model-" + id);
    return run(":click 240 172", ":type k", ":click 155 191", ":tick 3");
  }
  /**
   * Clicks the field, jumps to its end and erases 80 characters before typing, so text up to 80
   * characters is fully replaced.
   */
  static void clear(int y, String text) { run(":click 240 " + y, ":key end"); for (int i = 0; i < 80; i++) run(":key backspace"); run(":type " + text); }

  @Test void d1ChatReplyRaisesAffectionAndIsRemembered() {
    UUID m = mind(); double a = HivemindAIController.getAffection(p(), m);
    // The reply echoes the quoted text back inside the marker.
    assertTrue(say("hello mind!").contains("-> Player] I hear you: \"hello mind!\""));
    assertEquals(a + 2, HivemindAIController.getAffection(p(), m)); // stand-in: 1 + one '!' mark
    // Two entries: the player's line and the mind's reply.
    assertEquals(2, HivemindAIController.memorySnapshot(p(), m).conversation().size());
  }

  @Test void d2MeasuredRequestReportsUsage() {
    var r = AIClient.askMeasured(mind(), "玩家: ping", null);
    assertTrue(r.response().contains("ping"));
    // Usage must be complete and must count some input tokens.
    assertTrue(r.usage().complete() && r.usage().input() > 0);
  }

  @Test void d3RewriteKeepsPersonalityDropsMemory() {
    UUID m = mind(); say("my name is Ada");
    String chat = lastUser();
    assertFalse(AIClient.rewriteVisibleSpeech(m, chat, "玩家: say it softer", null).isBlank());
    String out = lastUser(); // the personality section of the chat prompt, none of its long-term memory block
    // The chat prompt carried long-term memory. The rewrite prompt must carry the personality axes
    // and the request, but not that block.
    assertTrue(out.contains("性格轴") && out.contains("say it softer") && !out.contains("长期记忆") && chat.contains("长期记忆"));
  }

  @Test void d4WombGrowsWhenTheModelAgrees() {
    // The mind gets 5000 infection points and no cooldown before dispatch. Skipping cultivation is
    // turned off so a womb is used, then turned back on in finally.
    UUID m = mind(); HiveWorldData d = HiveWorldData.get(p().server.overworld()); d.setMindInfectionPoints(m, 5000); d.setCalamityCooldownUntil(m, 0);
    HiveConfig.PLAYER_CALAMITY_SKIP_CULTIVATION.set(false);
    try {
      run("/sporeai dispatch calamity sieger", ":tick 600");
      Mob womb = CalamityCultivationRuntime.findWomb(p().server, m);
      // Allows up to 20 waits of about 300 ms each for the model's answer to pay the first
      // biomass.
      for (int i = 0; i < 20 && CalamityCultivationRuntime.paidBiomass(womb) == 0; i++) run("~");
      assertEquals(1, CalamityCultivationRuntime.paidBiomass(womb));
      // The cultivation request must be logged under the META route for this mind.
      assertTrue(TokenUsageLedger.SERVER.snapshot().stream().anyMatch(e -> e.route() == AIRequestRoute.META && m.equals(e.mindId())));
      womb.discard();
    } finally { HiveConfig.PLAYER_CALAMITY_SKIP_CULTIVATION.set(true); }
  }

  @Test void d5MindUsesChosenProviderProfile() {
    UUID m = mind(); newProfile("d5");
    run(":click 292 191", ":tick 3", ":click 239 191", ":tick 3", ":click 213 80", ":click 155 191", ":tick 3");
    // The mind's saved routing selection must name the new profile, and the next chat request must
    // use its model.
    assertEquals("d5", HiveWorldData.get(p().server.overworld()).getMindAIRoutingSelection(m).providerProfileId());
    g().client.setScreen(null); say("which model?");
    assertEquals("model-d5", g().llm.lastRequest().get("model").getAsString());
  }

  @Test void d6AdminSavesAndDeletesProviderProfile() {
    mind(); newProfile("d6");
    // The typed key "k" must be stored on the profile before it is deleted.
    assertEquals("k", MindAIRoutingProfileConfig.get().providerProfiles().get("d6").apiKey());
    run(":click 236 191", ":tick 3");
    assertFalse(MindAIRoutingProfileConfig.get().providerProfiles().containsKey("d6"));
  }

  @Test void e1e2SelectEditAndSavePersonality() {
    UUID m = mind();
    assertTrue(open(174).contains("MindPersonalityScreen"));
    run(":click 213 87", ":click 194 102", ":click 213 187", ":type Speaks softly", ":click 137 223", ":tick 3");
    assertEquals("Speaks softly", MindPersonalityService.snapshot(p(), m).advancedScript());
    assertEquals(1, MindPersonalityService.snapshot(p(), m).styleTraits().size());
  }

  @Test void e3ResetPersonality() {
    UUID m = mind(); open(174);
    run(":click 213 87", ":click 213 187", ":type Cold", ":click 137 223", ":tick 3", ":click 216 223", ":tick 3");
    assertEquals("", MindPersonalityService.snapshot(p(), m).advancedScript());
  }

  @Test void e4ImportLegacyPersonality() {
    // A legacy personality set in config is imported into the mind's script. The config is cleared
    // in finally so other tests start without it.
    HiveConfig.PERSONALITY.set("Always speaks in rhymes");
    try {
      UUID m = mind(); open(174); run(":click 213 87", ":click 151 202", ":tick 3");
      assertEquals("Always speaks in rhymes", MindPersonalityService.snapshot(p(), m).advancedScript());
    } finally { HiveConfig.PERSONALITY.set(""); }
  }

  @Test void f1to5ExportThenImportMemoryRoundTrip() throws Exception {
    UUID m = mind(); say("remember the blue door");
    open(174); run(":click 213 188", "~", ":click 181 48", "~");
    String shortId = MindIdentityManager.shortId(m);
    Path file = Files.list(g().runDir.resolve("sporeai/memories")).filter(f -> f.toString().contains(shortId)).findFirst().orElseThrow();
    // The export file is found by the mind's short id and must hold the remembered phrase as
    // long-term memory.
    assertTrue(Files.readString(file).contains("\"longTerm\":[\"the blue door\"]"));
    run(":esc", ":esc", ":esc", "/sporeai reset", ":tick 1");
    // After reset the conversation is empty. Importing the file brings back both entries and
    // leaves a backup directory for this player and mind.
    assertEquals(0, HivemindAIController.memorySnapshot(p(), m).conversation().size());
    open(174); run(":click 213 188", "~");
    assertTrue(run(":click 311 82", ":click 276 100", "~", ":click 127 221", "~", ":click 213 221", ":tick 1").contains("MindMemoryImportConfirmScreen"));
    run(":click 117 192", "~", ":esc");
    assertEquals(2, HivemindAIController.memorySnapshot(p(), m).conversation().size());
    assertTrue(Files.isDirectory(g().runDir.resolve("world/spore_ai-memory-backups/" + p().getUUID() + "/" + m)));
  }

  @Test void g1g2TokenUsageScreenAndWebReport() throws Exception {
    UUID m = mind(); say("count my tokens");
    assertTrue(TokenUsageLedger.SERVER.snapshot().stream().anyMatch(e -> m.equals(e.mindId()) && e.input() > 0));
    open(101); run(":click 271 168", ":tick 3");
    // The screen's snapshot must show the player is authorized to see usage.
    assertTrue(TokenUsagePayloads.clientSnapshot().authorized());
    String web = run(":click 213 217");
    // The web report link is a file URL, and the snapshot.js beside it must list a DIALOGUE entry.
    var f = java.util.regex.Pattern.compile("file:\\S+").matcher(web); assertTrue(f.find());
    assertTrue(Files.readString(Path.of(URI.create(f.group())).resolveSibling("snapshot.js")).contains("\"route\":\"DIALOGUE\""));
  }
}
