/*
 * Drives the full game through the launcher harness. run sends chat lines, slash commands and
 * scripted client input such as ":click", ":key", ":type", ":scroll" and ":tick", and tickUntil
 * advances the game and returns output that the tests search for the awaited text. All tests share
 * one world and one player. Each one either resets what it needs through readyMind, or edits a
 * config value and puts it back in a finally block before saving the spec. The tests cover
 * calamity wishes and dispatch, war deployment, responses to a hit on a mind body, homes declared
 * in chat, config screens and the appearance screen.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import sporeai.host.Launcher;

// Calamity, protection, homes, config screens and appearance, run through the launcher.
class SettingsJobsTest {
    private static Launcher g() { return GameHarness.game(); }
    private static String run(String l) { return GameHarness.run(l); }
    /**
     * Looked up again on every call from the overworld's saved data, so it always reflects the
     * current world.
     */
    private static HiveWorldData data() { return HiveWorldData.get(g().server.overworld()); }

    // The player's active mind with 5000 nutrients and no calamity cooldown.
    private static UUID readyMind() {
        UUID active = MindIdentityManager.resolveActiveMind(g().player);
        if (active == null || MindIdentityManager.findMindEntity(g().server, active) == null) {
            int max = HiveConfig.MAX_MIND_COUNT.get(); // other test classes' minds may still stand
            // Lifting the cap to 256 lets the summon succeed. The old cap is restored right after,
            // so later tests see the configured value.
            HiveConfig.MAX_MIND_COUNT.set(256);
            run("/sporeai summon_initial_mind");
            HiveConfig.MAX_MIND_COUNT.set(max);
        }
        // Resolved again because the summon may have made a new active mind.
        UUID mind = MindIdentityManager.resolveActiveMind(g().player);
        // A 5000 budget covers a dispatch; the status check below sees 4000 left after one.
        data().setMindInfectionPoints(mind, 5000);
        // Both cooldowns are set to 0, so the calamity and war checks pass at any game time.
        data().setCalamityCooldownUntil(mind, 0);
        data().setWarCalamityCooldownUntil(mind, 0);
        return mind;
    }

    // The box of the open screen that shows this text, scrolled into view; returns its click point.
    private static String box(String value) {
        // Matches the box by its exact current text, so callers pass the value it should show;
        // orElseThrow fails the test if no box matches.
        EditBox box = g().client.screen.renderables.stream().filter(w -> w instanceof EditBox e && e.getValue().equals(value))
                .map(w -> (EditBox) w).findFirst().orElseThrow();
        // Scrolls by -1 at (213, 100) up to 30 times, stopping as soon as the box is visible.
        for (int i = 0; i < 30 && !box.visible; i++) run(":scroll 213 100 -1");
        // Clicks 5 pixels inside the box's top-left corner.
        return ":click " + (box.getX() + 5) + " " + (box.getY() + 5);
    }

    @Test
    void wishForACalamityInChatSummonsItAndStartsTheCooldown() {
        UUID mind = readyMind();
        // A plain chat line, not a command, carries the wish.
        run("please bring a CALAMITY upon them");
        assertTrue(g().tickUntil("was summoned for", 500).contains("was summoned for"));
        // The cooldown must now end after the current game time.
        assertTrue(data().getCalamityCooldownUntil(mind) > g().server.overworld().getGameTime());
    }

    // The mixin woven by the host (CalamityWishGuardMixin): no second wish during the cooldown, none beside a live calamity.
    @Test
    void theWishGuardRefusesDuringTheCooldownAndBesideTheLiveCalamity() {
        UUID mind = readyMind();
        ResourceLocation sieger = ResourceLocation.parse("spore:sieger");
        java.util.function.Supplier<List<Mob>> siegers = () -> g().server.overworld().getEntitiesOfClass(Mob.class,
                g().player.getBoundingBox().inflate(128), m -> BuiltInRegistries.ENTITY_TYPE.getKey(m.getType()).equals(sieger));
        // Clears any sieger within 128 blocks, so the count of one below only sees the one
        // summoned here.
        siegers.get().forEach(Entity::discard);
        String wish = "please bring a CALAMITY upon them";
        run(wish);
        assertTrue(g().tickUntil("was summoned for", 500).contains("was summoned for"));
        run(wish);
        // The refusal must give the seconds left, matched anywhere in the output.
        assertTrue(g().tickUntil("still recovering", 500).matches("(?s).*The calamity is still recovering: \\d+s left.*"));
        // The cooldown is cleared by hand so the third wish reaches the live-calamity check
        // instead.
        data().setCalamityCooldownUntil(mind, 0);
        int nutrients = data().getMindInfectionPoints(mind);
        run(wish);
        assertTrue(g().tickUntil("by your side", 500).contains("强袭魔 is already by your side."));
        // A refused wish costs no nutrients.
        assertEquals(nutrients, data().getMindInfectionPoints(mind));
        // Still exactly one sieger, so the refusal summoned nothing more.
        assertEquals(1, siegers.get().size());
        siegers.get().forEach(Entity::discard);
    }

    @Test
    void dispatchRefusesAquaticCalamityOnDryLandAndDuringCooldown() {
        UUID mind = readyMind();
        // The player stands on dry land, so the water-bound kraken is refused.
        assertTrue(run("/sporeai dispatch calamity kraken").contains("needs deep water"));
        // 200 ticks ahead, at 20 ticks per second, reads as "10s left".
        data().setCalamityCooldownUntil(mind, g().server.overworld().getGameTime() + 200);
        assertTrue(run("/sporeai dispatch calamity sieger").contains("Calamity on cooldown: 10s left"));
    }

    @Test
    void dispatchWithoutSkipCultivationPlantsAManagedWomb() {
        UUID mind = readyMind();
        // With cultivation not skipped, dispatch plants a womb instead of sending the calamity.
        HiveConfig.PLAYER_CALAMITY_SKIP_CULTIVATION.set(false);
        try {
            assertTrue(run("/sporeai dispatch calamity sieger").contains("A calamity womb begins to grow"));
            // From readyMind's 5000 the dispatch leaves 4000, and the new womb starts at 0 of 10.
            assertTrue(run("/sporeai dispatch status").matches("(?s).*nutrients 4000,.*womb 0/10.*"));
            // The womb is removed so it does not stay in the shared world for later tests.
            CalamityCultivationRuntime.findWomb(g().server, mind).discard();
        } finally {
            // Set back in finally so later dispatches skip cultivation again.
            HiveConfig.PLAYER_CALAMITY_SKIP_CULTIVATION.set(true);
        }
    }

    @Test
    void warCalamityNeedsTheCalamityPhaseThenCultivatesAtTheMind() {
        UUID mind = readyMind();
        Entity body = MindIdentityManager.findMindEntity(g().server, mind);
        // A war center 30 blocks east of the mind body.
        Vec3 center = body.position().add(30, 0, 0);
        var level = g().server.overworld();
        // Outside the CALAMITY phase, war deployment is not allowed.
        assertFalse(CalamityDeploymentService.Runtime.canDeployWar(level, mind, "spore:sieger", body.position(), center, WarPhase.BATTLE, WarTuning.fromConfig()));
        var result = CalamityDeploymentService.Runtime.deploy(DeploymentPurpose.WAR, level, null, mind, body, null, "spore:sieger",
                center, false, WarPhase.CALAMITY, WarTuning.fromConfig(), false);
        // The managed-womb tag shows the unit is a womb grown at the mind, not a finished
        // calamity.
        assertTrue(result.success() && result.unit().getTags().contains(CalamityDeploymentService.MANAGED_WOMB_TAG));
        assertTrue(data().getWarCalamityCooldownUntil(mind) > level.getGameTime());
        result.unit().discard();
    }

    // A survival player's hit on a mind body, far from everything else.
    private static List<Entity> provoke(Entity body) {
        var level = g().server.overworld();
        // Moves far out to (900, 900) so no other entity is mistaken for a responder.
        g().player.teleportTo(900, 64, 900);
        // The body stands 2.5 blocks from the player.
        body.moveTo(900.5, 64, 902.5, 0, 0);
        level.addFreshEntity(body);
        UUID mind = MindIdentityManager.ensureMindId(body);
        // Gives the mind 1000 nutrients to pay for its response.
        data().setMindInfectionPoints(mind, 1000);
        body.hurt(g().player.damageSources().playerAttack(g().player), 1);
        // One tick lets the response spawn.
        run(":tick 1");
        List<Entity> sent = new java.util.ArrayList<>();
        // Collects every entity tied to the mind except the body itself.
        level.getAllEntities().forEach(e -> { if (e != body && MindAffiliationManager.isAffiliatedWith(e, mind)) sent.add(e); });
        body.discard();
        // Body and responders are discarded before returning so they do not linger. The list still
        // holds them, so tags and targets can be read afterwards.
        sent.forEach(Entity::discard);
        return sent;
    }

    @Test
    void hittingAProtoSendsPursuers() {
        List<Entity> sent = provoke(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("spore:proto")).create(g().server.overworld()));
        // The non-empty check keeps allMatch from passing with no responders at all.
        assertTrue(!sent.isEmpty() && sent.stream().allMatch(e -> e.getTags().contains(ProtoHostilePursuitService.PURSUIT_TAG) && ((Mob) e).getTarget() == g().player));
    }

    @Test
    void hittingAMindGirlCallsTwoGuards() {
        List<Entity> sent = provoke(Sporeai.MIND_GIRL.get().create(g().server.overworld()));
        // Exactly two responders carry the guard tag.
        assertEquals(2, sent.stream().filter(e -> e.getTags().contains("spore_provocation_guard")).count());
    }

    @Test
    void chatDeclaresAndForgetsAHome() {
        // A fresh spot keeps this home clear of homes set by other tests.
        g().player.teleportTo(-700, 64, -700);
        // The reply names the place using the word taken from the chat line.
        assertTrue(run("这里是我的矿洞基地").contains("She remembers this place as 矿洞."));
        assertTrue(run("忘掉这里").contains("She forgets this place."));
    }

    @Test
    void configScreenEditsAHiveValueAndSavesTheToml() throws Exception {
        int old = HiveConfig.CALAMITY_COOLDOWN_MINUTES.get();
        try {
            run(":config");
            run(":click 213 50"); // Common
            // The click opens the Hive page, confirmed by "Hive" in the output.
            assertTrue(run(":click 290 162").contains("\"Hive\""));
            // Clicks the box that shows the current cooldown value.
            run(box(String.valueOf(old)));
            run(":key end");
            // Three backspaces from the end clear an old value of up to three digits before 7 is
            // typed.
            for (int i = 0; i < 3; i++) run(":key backspace");
            run(":type 7");
            // Closing the screen applies the edit, checked both in memory and in the saved toml.
            run(":esc");
            assertEquals(7, HiveConfig.CALAMITY_COOLDOWN_MINUTES.get());
            assertTrue(Files.readString(g().runDir.resolve("config/spore_ai-common.toml")).contains("calamityCooldownMinutes = 7"));
        } finally {
            // Restores the screen, the value and the file even when an assertion fails.
            g().client.setScreen(null);
            HiveConfig.CALAMITY_COOLDOWN_MINUTES.set(old);
            HiveConfig.SPEC.save();
        }
    }

    @Test
    void unitEconomyScreenAddsABaseCost() {
        List<? extends String> old = HiveConfig.UNIT_BASE_COSTS.get();
        try {
            run(":config");
            run(":click 213 50");
            // This button opens the unit economy screen instead.
            assertTrue(run(":click 290 186").contains("UnitEconomyConfigScreen"));
            // The box is found by the current list joined with ", ", the form the screen shows it
            // in.
            run(box(String.join(", ", old)));
            run(":key end");
            // Appends one entry after the existing ones.
            run(":type , spore:vanguard=15");
            run(":esc");
            // The saved list now prices spore:vanguard at 15.
            assertEquals(15, UnitNutrientCostService.cost("spore:vanguard", HiveConfig.UNIT_BASE_COSTS.get(), 999, 1.0));
        } finally {
            g().client.setScreen(null);
            HiveConfig.UNIT_BASE_COSTS.set(old);
            HiveConfig.SPEC.save();
        }
    }

    @Test
    void aiSetupScreenSavesTheReplyLanguage() {
        String old = HiveConfig.REPLY_LANGUAGE.get();
        try {
            run(":config");
            run(":click 213 50");
            assertTrue(run(":click 290 66").contains("AIConfigScreen"));
            run(":click 200 156"); // the reply language box (the form is drawn scaled)
            run(":key end");
            // One backspace per character of the old language clears it exactly.
            for (int i = 0; i < old.length(); i++) run(":key backspace");
            run(":type ja");
            run(":click 169 206"); // Save
            // The save button stored the typed value.
            assertEquals("ja", HiveConfig.REPLY_LANGUAGE.get());
            run(":click 290 66");
            run(":click 213 46"); // Zhipu GLM, which keeps the focus
            run(":key enter"); // presses it again; nothing is saved
            // The screen stays open and the preset in the config is unchanged.
            assertInstanceOf(AIConfigScreen.class, g().client.screen);
            assertNotEquals(HiveConfig.AIProviderPreset.ZHIPU_GLM, HiveConfig.AI_PROVIDER_PRESET.get());
        } finally {
            g().client.setScreen(null);
            HiveConfig.REPLY_LANGUAGE.set(old);
            HiveConfig.SPEC.save();
        }
    }

    @Test
    void appearanceScreenAppliesAModelFolderToTheMindGirl() throws Exception {
        var level = g().server.overworld();
        Entity girl = Sporeai.MIND_GIRL.get().create(level);
        // The mind girl stands 2 blocks from the player along +Z.
        girl.moveTo(g().player.getX(), g().player.getY(), g().player.getZ() + 2, 0, 0);
        level.addFreshEntity(girl);
        // An empty folder under the model root is enough for it to be listed as a mind model.
        Files.createDirectories(OpenModelClient.ROOT.resolve("aria"));
        try {
            // Two ticks let the new entity settle before the screen opens.
            run(":tick 2");
            g().client.setScreen(new MindAppearanceScreen(null));
            run(":click 59 196"); // Refresh
            run(":click 100 120"); // the first mind model
            run(":click 317 196"); // Apply
            // The choice is stored under the girl's UUID as "mind/aria".
            assertEquals("mind/aria", MindAppearanceSelections.selected(girl.getUUID()));
        } finally {
            g().client.setScreen(null);
            girl.discard();
            // The folder can be deleted because it was left empty.
            Files.delete(OpenModelClient.ROOT.resolve("aria"));
        }
    }
}
