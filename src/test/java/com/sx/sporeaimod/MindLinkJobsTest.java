/*
 * Runs end-to-end checks against one running game from `GameHarness`, sharing its world, player
 * and client across every test. Input goes through `run`, which sends chat commands and harness
 * actions (ticks, keys, clicks, teleports, typing) and returns their combined output. Results are
 * read from `HiveWorldData` on the server and from `SporeaiClient.ClientData` on the client. Most
 * tests begin by calling `mind()`, which summons a fresh linked mind and records it. The class
 * raises the mind limit on entry so these summons succeed, then restores the limit and discards
 * every recorded body on exit.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.compat.CreateCompatLoader;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// Registration, the mind link, HUD and Mind Monitor, and the commands, run as the player types them.
class MindLinkJobsTest {
  /**
   * The configured mind limit, saved so `back` can restore it.
   */
  static int max;
  /**
   * Every mind summoned through `mind()`, so their bodies can be removed after all tests.
   */
  static final List<UUID> made = new java.util.ArrayList<>();

  /**
   * The game is obtained before the config is read. The limit is set to 64 so each test can summon
   * its own mind.
   */
  @BeforeAll static void more() { GameHarness.game(); max = HiveConfig.MAX_MIND_COUNT.get(); HiveConfig.MAX_MIND_COUNT.set(64); }
  // Restores the limit and takes this class's mind bodies out of the shared world.
  @AfterAll static void back() {
    HiveConfig.MAX_MIND_COUNT.set(max);
    // Bodies are discarded one at a time until lookup returns null, which also clears a mind that
    // ended up with more than one body.
    for (UUID m : made) for (Entity e; (e = body(m)) != null; ) e.discard();
  }

  /**
   * Each line's output is appended in order, so one assertion can search the whole sequence.
   */
  static String run(String... lines) {
    StringBuilder b = new StringBuilder();
    for (String l : lines) b.append(GameHarness.run(l));
    return b.toString();
  }
  static ServerPlayer p() { return GameHarness.game().player; }
  /**
   * World data lives on the overworld, whichever dimension the player is in.
   */
  static HiveWorldData data() { return HiveWorldData.get(p().server.overworld()); }
  // A new mind at the player, linked to the player.
  static UUID mind() { run("/sporeai summon_initial_mind", ":tick 1"); UUID m = MindIdentityManager.resolveActiveMind(p()); made.add(m); return m; }
  static Entity body(UUID m) { return MindIdentityManager.findMindEntity(p().server, m); }
  // Opens the Mind Monitor on the active mind.
  static void monitor() { SporeaiClient.ClientData.minds = List.of(); run(":key I", ":tick 3"); }

  @Test void a1ContentRegistered() {
    // The mind storage module stacks to 16.
    assertEquals(16, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("spore_ai:mind_storage_module"))).getMaxStackSize());
    // A freshly created girl starts with 100 max health.
    LivingEntity girl = Sporeai.MIND_GIRL.get().create(p().serverLevel());
    assertEquals(100.0, girl.getAttributeValue(Attributes.MAX_HEALTH));
    assertTrue(Sporeai.ITEMS.getEntries().contains(WarTheaterRegistration.WAR_NODE_ITEM), "the creative tab lists the war node");
  }
  @Test void a2SporeCatalogScanned() {
    // The unit cost list is swapped for a known knight plus a "zzz" entry, and restored in
    // `finally` so later tests see the real list.
    var costs = HiveConfig.UNIT_BASE_COSTS.get(); HiveConfig.UNIT_BASE_COSTS.set(List.of("spore:knight=10", "spore:zzz=5"));
    // Even when asked for "zzz", the offered catalog contains `spore:knight` and no "zzz" entry.
    try { String offered = SporeEntityCatalog.selectAiCatalog("zzz", 100).text(); assertTrue(offered.contains("spore:knight") && !offered.contains("zzz"), offered); }
    finally { HiveConfig.UNIT_BASE_COSTS.set(costs); }
  }
  /**
   * Passes only when Create is loaded, the compat loader supplies kinetics, and the resonance
   * drive item is registered.
   */
  @Test void a2CreateBranchTaken() { assertTrue(ModList.get().isLoaded("create") && CreateCompatLoader.kinetics().isPresent() && BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("spore_ai:mind_resonance_drive"))); }
  /**
   * A list request sent from the client brings back the new mind as the active one after one tick.
   */
  @Test void a3ChannelsCarryPayloads() { UUID m = mind(); run("/sporemind current"); PacketDistributor.sendToServer(new Sporeai.RequestMindListPayload()); run(":tick 1"); assertEquals(m.toString(), SporeaiClient.ClientData.activeMindUuid); }
  @Test void a4KeysBound() { assertTrue(List.of(GameHarness.game().client.options.keyMappings).containsAll(List.of(SporeaiClient.TOGGLE_UI, SporeaiClient.SELECT_MIND, SporeaiClient.MOUNT_SKILL))); }

  /**
   * The player is made the favoured player and 41 ticks pass before U is pressed. With the HUD
   * shown, the mind's body glows.
   */
  @Test void b1HudTogglesGlow() {
    UUID m = mind(); data().setFavoredPlayer(m, p().getUUID()); run(":tick 41", ":key U", ":tick 1");
    assertTrue(SporeaiClient.showUI && ((LivingEntity) body(m)).hasEffect(MobEffects.GLOWING));
    // Pressing U again hides the HUD and removes the glow.
    run(":key U", ":tick 1");
    assertFalse(((LivingEntity) body(m)).hasEffect(MobEffects.GLOWING));
  }
  /**
   * The affection set by the command reaches the client after 41 ticks, along with the active mind
   * id.
   */
  @Test void b2StatsReachClient() { UUID m = mind(); run("/sporeai affection 91", ":tick 41"); assertEquals(m.toString(), SporeaiClient.ClientData.mindUuid); assertEquals(91.0, SporeaiClient.ClientData.affection); }
  @Test void b3MonitorListsMinds() {
    UUID m = mind(); monitor();
    assertInstanceOf(MindMonitorScreen.class, GameHarness.game().client.screen);
    assertEquals(m.toString(), SporeaiClient.ClientData.viewedMind().mindUuid());
    // The mind's AI profile is already present on the first open.
    assertNotNull(SporeaiClient.ClientData.mindAIProfile(m.toString()), "the AI line is past Loading on the first open");
    run(":key I"); assertNull(GameHarness.game().client.screen);
  }
  @Test void b4ConnectOther() {
    UUID a = mind(); mind(); monitor();
    // Clicks at this position change the viewed mind until mind `a` is shown, giving up after 99
    // tries.
    for (int i = 0; i < 99 && !SporeaiClient.ClientData.viewedMind().mindUuid().equals(a.toString()); i++) run(":click 315 186");
    // The click at 213,186 on `a` makes it the player's active mind, as the assertion below
    // checks.
    run(":click 213 186", ":tick 2", ":esc");
    assertEquals(a, MindIdentityManager.resolveActiveMind(p()));
  }
  @Test void b5RecallGirl() {
    // The mind's original body is removed, and a separate girl body is then bound to the same mind
    // id 40 blocks away.
    UUID m = mind(); body(m).discard(); data().setMetaState(m, 4); data().setFavoredPlayer(m, p().getUUID());
    HumanoidMindEntity g = Sporeai.MIND_GIRL.get().create(p().serverLevel());
    MindIdentityManager.setMindId(g, m); g.moveTo(p().getX() + 40, p().getY(), p().getZ()); p().serverLevel().addFreshEntity(g);
    // After the click, the girl must be within 2 blocks of the player. The command output is the
    // failure message.
    monitor(); String out = run(":click 245 186", ":tick 2", ":esc");
    assertTrue(g.distanceTo(p()) < 2, out);
  }
  @Test void b6NavigateFromAnotherDimension() {
    // The return teleport is built before leaving the overworld, so it holds the original
    // position.
    UUID m = mind(); String back = ":tp " + p().getX() + " " + p().getY() + " " + p().getZ() + " minecraft:overworld";
    run(":tp 0 64 0 minecraft:the_nether"); monitor();
    // The return teleport runs after the click, so navigation is started from the Nether. That
    // cross-dimension start grants the tracking advancement.
    String out = run(":click 233 213", ":esc", ":tick 1", back);
    assertTrue(SporeaiClient.ClientData.isNavigating(m.toString()) && out.contains("[advancement] spore_ai:cross_dimension_tracking"), out);
    // Navigation is client state shared with later tests, so it is toggled back off here.
    SporeaiClient.ClientData.toggleNavigation(m.toString());
  }
  @Test void b7RenameInMonitor() {
    UUID m = mind(); monitor();
    // End then 40 backspaces clear the existing name before typing, for names up to 40 characters.
    run(":click 328 213", ":click 238 53", ":key I", ":key end"); for (int i = 0; i < 40; i++) run(":key backspace"); // I: the mind-select key
    run(":type Nyx", ":key enter", ":tick 2", ":esc");
    assertEquals("Nyx", data().getMindName(m));
  }
  @Test void b8DeleteArchived() {
    UUID m = mind(); body(m).discard(); MultiMindWorldData.get(p().server.overworld()).archiveMind(m); monitor();
    // The same position is clicked twice before the archived mind is gone from the known ids.
    run(":click 328 213", ":click 328 213", ":tick 2", ":esc");
    assertFalse(data().getKnownMindIds().contains(m));
  }
  /**
   * A trigger packet sent to the player makes the client show the hive totem activation item.
   */
  @Test void b9TotemAnimation() { PacketDistributor.sendToPlayer(p(), new Sporeai.TriggerAnimPayload()); run(":tick 1"); assertTrue(GameHarness.game().client.gameRenderer.itemActivationItem().is(Sporeai.HIVE_TOTEM.get())); }

  @Test void c1Affection() { UUID m = mind(); run("/sporeai affection 55.5"); assertEquals(55.5, data().getStoredAffection(m, p().getUUID(), 0)); }
  @Test void c2Nutrients() { run("/sporeai nutrients 1234"); assertEquals(1234, data().getPlayerPoints(p().getUUID())); }
  @Test void c3HivePoints() { UUID m = mind(); run("/sporeai hivepts 77"); assertEquals(77, data().getMindInfectionPoints(m)); }
  @Test void c4Reset() {
    // The offline player's stored affection is set directly, because only the online player can
    // run commands.
    UUID m = mind(), away = UUID.randomUUID(); // away: talked with her in an earlier run, offline now
    data().setStoredAffection(m, away, 150);
    // Reset returns affection to the configured initial value for every stored player of the mind,
    // online or not.
    run("/sporeai affection 150", "/sporeai reset");
    assertEquals((double) HiveConfig.INITIAL_AFFECTION.get(), data().getStoredAffection(m, p().getUUID(), 0));
    assertEquals((double) HiveConfig.INITIAL_AFFECTION.get(), data().getStoredAffection(m, away, 0));
  }
  @Test void c5SummonLimited() {
    mind(); HiveConfig.MAX_MIND_COUNT.set(1);
    // With one mind already present and the limit at 1, summoning is refused. The limit goes back
    // to 64, the class-wide value, not the saved one.
    try { assertTrue(run("/sporeai summon_initial_mind").contains("Mind limit reached")); } finally { HiveConfig.MAX_MIND_COUNT.set(64); }
  }
  /**
   * A 1e6 mob attack removes the core. Recovering by short id must bring back a body.
   */
  @Test void c6RecoverLostCore() { UUID m = mind(); LivingEntity c = (LivingEntity) body(m); c.hurt(c.damageSources().mobAttack(p()), 1e6f); run("/sporeai recover " + MindIdentityManager.shortId(m)); assertNotNull(body(m)); }
  @Test void c7RecoverTotem() {
    // Once the body is gone and the meta state is set, the recovered totem carries the mind id in
    // its custom data.
    UUID m = mind(); body(m).discard(); data().setMetaState(m, 4); run("/sporeai recover_totem");
    assertTrue(p().getInventory().items.stream().anyMatch(s -> s.has(DataComponents.CUSTOM_DATA) && s.get(DataComponents.CUSTOM_DATA).copyTag().getString("mind_id").equals(m.toString())));
  }
  @Test void c8Sacrificer() {
    mind(); run("/sporeai summon_sacrificer");
    // The sacrificer is found by its tag within 3 blocks of the player and has zero attack damage.
    LivingEntity s = p().serverLevel().getEntitiesOfClass(LivingEntity.class, p().getBoundingBox().inflate(3), e -> e.getTags().contains("spore_sacrificer")).get(0);
    assertEquals(0, s.getAttributeValue(Attributes.ATTACK_DAMAGE));
  }
  /**
   * Dispatching two knights reports "× 2" and takes 500 − 480 = 20 hive points.
   */
  @Test void c9Dispatch() { UUID m = mind(); run("/sporeai hivepts 500"); assertTrue(run("/sporeai dispatch unit knight 2").contains("× 2")); assertEquals(480, data().getMindInfectionPoints(m)); }
  @Test void c10Current() { UUID m = mind(); assertTrue(run("/sporemind current").contains("#" + MindIdentityManager.shortId(m))); }
  /**
   * Each list entry shows the short id followed by the dimension.
   */
  @Test void c11List() { UUID m = mind(); assertTrue(run("/sporemind list").contains(MindIdentityManager.shortId(m) + " §7[minecraft:overworld")); }
  @Test void c12Bind() {
    // Mind `a` is made here, and `far` 40 blocks east. Binding by short id selects `a`.
    UUID a = mind(); String back = ":tp " + p().getX() + " " + p().getY() + " " + p().getZ();
    run(":tp " + (p().getX() + 40) + " " + p().getY() + " " + p().getZ()); UUID far = mind();
    run("/sporemind bind " + MindIdentityManager.shortId(a)); assertEquals(a, MindIdentityManager.resolveActiveMind(p()));
    // `bind nearest` runs before the return teleport, so the nearest mind is still `far`.
    run("/sporemind bind nearest", back); assertEquals(far, MindIdentityManager.resolveActiveMind(p()));
  }
  /**
   * The rename command keeps a name with a space whole.
   */
  @Test void c13Rename() { UUID m = mind(); run("/sporemind rename Aurora Prime"); assertEquals("Aurora Prime", data().getMindName(m)); }
  /**
   * Inspecting the nearest delusioner after summoning a sacrificer reports that it is owned by the
   * player through a helper.
   */
  @Test void c14Inspect() { mind(); assertTrue(run("/sporeai summon_sacrificer", "/sporemind unit inspect @n[type=spore:delusioner]").contains("OWNED_BY_YOU · via HELPER")); }
}
