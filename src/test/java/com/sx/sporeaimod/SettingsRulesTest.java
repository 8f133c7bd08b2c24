/*
 * Checks settings parsing and the stores behind it, calling the code directly rather than through
 * scripted input. The unit economy parser turns free text into normalised id=value entries or
 * gives null for the whole input. Saved cost overrides reach both pricing and the common toml. The
 * model client lists models in two groups, with per-mind or global choices kept in a properties
 * file. The grief hook refuses a deployed unit inside a protected home. Tests that touch config or
 * the world first call GameHarness.game() so the game is running.
 */
package com.sx.sporeaimod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.EventHooks;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SettingsRulesTest {
  @Test
  void costAndRoleOverridesParseToNormalisedEntriesOrNothing() {
    // IDs are lowercased, leading zeros are dropped, commas, semicolons and newlines all separate
    // entries, empty pieces are skipped, and input order is kept.
    assertEquals(List.of("spore:knight=10", "spore:leaper=5", "minecraft:zombie=9"),
        UnitEconomyConfigScreen.parse(" Spore:Knight = 010, spore:leaper=5;\nminecraft:zombie=9,, ", false));
    // Blank input gives an empty list, not null.
    assertEquals(List.of(), UnitEconomyConfigScreen.parse("  ", false));
    // One bad entry nulls the whole parse, even after a good one. The cases are a non-number, a
    // missing namespace, a missing ID, a missing value, a negative, and 9999999999, which is past
    // int range.
    for (String bad : List.of("spore:knight=x", "knight=3", "=4", "spore:knight", "spore:knight=-3", "spore:a=9999999999")) {
      assertNull(UnitEconomyConfigScreen.parse("spore:vigil=3, " + bad, false), bad);
    }
    assertEquals(List.of("spore:scamper=ELITE", "spore:sieger=ARTILLERY"),
        UnitEconomyConfigScreen.parse("spore:scamper=elite, spore:sieger = ARTILLERY", true));
    assertNull(UnitEconomyConfigScreen.parse("spore:scamper=BOSS", true));
    // A number is no role, just as an unknown name like BOSS is not.
    assertNull(UnitEconomyConfigScreen.parse("spore:scamper=3", true), "a cost is no role");
  }

  @Test
  void savedCostOverridesPriceUnitsAndLandInTheConfigFile() throws Exception {
    GameHarness.game();
    List<? extends String> before = HiveConfig.UNIT_BASE_COSTS.get();
    try {
      HiveConfig.UNIT_BASE_COSTS.set(UnitEconomyConfigScreen.parse("spore:knight=42, spore:vigil=7", false));
      // Saving writes the spec to disk, so the file check below sees the new entries.
      HiveConfig.SPEC.save();
      // The override gives 42 in place of the 10 passed in beside it.
      assertEquals(42, UnitNutrientCostService.cost("spore:knight", HiveConfig.UNIT_BASE_COSTS.get(), 10, 1.0));
      String toml = Files.readString(FMLPaths.CONFIGDIR.get().resolve("spore_ai-common.toml"));
      assertTrue(toml.contains("spore:knight=42") && toml.contains("spore:vigil=7"), toml);
    } finally {
      HiveConfig.UNIT_BASE_COSTS.set(before);
      HiveConfig.SPEC.save();
    }
  }

  @Test
  void modelsAreListedInTwoGroupsAndChosenPerMindOrGlobally() throws Exception {
    GameHarness.game();
    // A folder and a .ysm file under ROOT become mind models, notes.txt is ignored, and a zip
    // under CUSTOM becomes a custom model.
    Files.createDirectories(OpenModelClient.ROOT.resolve("girl_b"));
    Files.writeString(OpenModelClient.ROOT.resolve("girl_a.ysm"), "");
    Files.writeString(OpenModelClient.ROOT.resolve("notes.txt"), "");
    Files.createDirectories(OpenModelClient.CUSTOM);
    Files.writeString(OpenModelClient.CUSTOM.resolve("steve.zip"), "");
    OpenModelClient.reload();
    List<String> models = OpenModelClient.models();
    // Names lose their extensions, take a mind/ or custom/ prefix, and mind models come first.
    assertEquals(List.of("mind/girl_a", "mind/girl_b", "custom/steve"), models);
    assertEquals(List.of("mind/girl_a", "mind/girl_b"), MindModelGroups.filter(models, true));
    assertEquals(List.of("custom/steve"), MindModelGroups.filter(models, false));
    assertEquals("girl_a", MindModelGroups.label("mind/girl_a"));
    assertTrue(MindModelGroups.selectable("custom/steve"));
    // A model no longer listed, or an empty ID, cannot be chosen.
    assertFalse(MindModelGroups.selectable("mind/gone") || MindModelGroups.selectable(""));

    UUID body = UUID.randomUUID(), other = UUID.randomUUID();
    OpenModelClient.choose("mind/girl_a");
    // Choosing a global model also switches the client on.
    assertTrue(OpenModelClient.enabled());
    assertEquals("mind/girl_a", MindAppearanceSelections.selected(body), "no choice of her own: the global model");
    MindAppearanceSelections.choose(body, "custom/steve");
    assertEquals("custom/steve", MindAppearanceSelections.selected(body));
    assertEquals("mind/girl_a", MindAppearanceSelections.selected(other));
    // An empty choice switches the model off for this body alone, which is not the same as having
    // no choice.
    MindAppearanceSelections.choose(body, "");
    assertEquals("", MindAppearanceSelections.selected(body), "switched off for her alone");
    Path store = FMLPaths.CONFIGDIR.get().resolve("spore_ai/appearance.properties");
    // Per-mind choices are saved under keys of the form "mind." plus the UUID.
    assertTrue(Files.readString(store).contains("mind." + body));
    // inherit drops the body's own choice, so the global model applies again.
    MindAppearanceSelections.inherit(body);
    assertEquals("mind/girl_a", MindAppearanceSelections.selected(body));
    OpenModelClient.enabled(false);
    // With the client off, even the inherited selection is empty.
    assertEquals("", MindAppearanceSelections.selected(body));
    assertFalse(new NativeYsmMindBridge.Preview().render(null, "mind/girl_a", 0, 0, 1, 0).isEmpty(), "YSM absent: no preview");
  }

  @Test
  void aMindsUnitMayNotGriefInsideAProtectedHome() {
    var player = GameHarness.game().player;
    var level = player.serverLevel();
    player.teleportTo(-800, 64, -800);
    // A home set at the player's spot protects the area around it.
    PlayerHomeSavedData.get(level).setHome(player, "rules", player.blockPosition());
    Mob unit = (Mob) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("spore:knight")).create(level);
    unit.moveTo(-798, 64, -800, 0, 0);
    // A unit with no link to a mind may grief.
    assertTrue(EventHooks.canEntityGrief(level, unit), "no mind's unit");
    // A unit carrying MIND_ID_KEY counts as a mind's own body, which may grief.
    unit.getPersistentData().putUUID(MindIdentityManager.MIND_ID_KEY, UUID.randomUUID());
    assertTrue(EventHooks.canEntityGrief(level, unit), "a mind's own body");
    unit.getPersistentData().remove(MindIdentityManager.MIND_ID_KEY);
    // Once marked as deployed for a mind, the same unit is refused inside the home radius.
    MindAffiliationManager.markDeployed(unit, UUID.randomUUID());
    assertFalse(EventHooks.canEntityGrief(level, unit));
    // Two blocks past HOME_PROTECTION_RADIUS along x, griefing is allowed again.
    unit.moveTo(-800 + HiveConfig.HOME_PROTECTION_RADIUS.get() + 2, 64, -800, 0, 0);
    assertTrue(EventHooks.canEntityGrief(level, unit), "outside the radius");
    // Removes the home so later tests start without it.
    PlayerHomeSavedData.get(level).removeNearest(player);
  }
}
