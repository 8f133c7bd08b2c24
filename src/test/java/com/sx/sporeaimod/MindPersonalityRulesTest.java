package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sx.sporeaimod.MindPersonalityCustomizationRules.Error;
import com.sx.sporeaimod.MindPersonalityPromptPolicy.FormContext;
import java.util.List;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MindPersonalityRulesTest {
    static MindPersonalityStyleTrait t(String name, int strength) { return new MindPersonalityStyleTrait(name, strength); }
    static Error error(List<MindPersonalityStyleTrait> traits, String script) {
        return MindPersonalityCustomizationRules.validate(traits, script).error();
    }

    @Nested
    class Customization {
        @Test
        void normalizesNamesAndScript() {
            assertEquals("", MindPersonalityCustomizationRules.normalizeStyleName(null));
            assertEquals("a b", MindPersonalityCustomizationRules.normalizeStyleName("  a \t  b "));
            var ok = MindPersonalityCustomizationRules.validate(List.of(t(" 粘人 ", 70)), "  冷淡地说话 ");
            assertTrue(ok.valid() && ok.styleTraits().equals(List.of(t("粘人", 70))) && ok.advancedScript().equals("冷淡地说话"));
        }

        @Test
        void traitLimitsAndDuplicates() {
            assertEquals(Error.NONE, error(null, null));
            for (var bad : List.of(t(" ", 50), t("a", 101), t("a", -1), t("x".repeat(17), 5), t("a\tb\u0001", 5))) {
                assertEquals(Error.INVALID_STYLE_TRAIT, error(List.of(bad), ""));
            }
            assertEquals(Error.NONE, error(List.of(t("x".repeat(16), 0)), ""));
            assertEquals(Error.DUPLICATE_STYLE_TRAIT, error(List.of(t("Cute", 10), t(" cute", 20)), ""));
            var seven = List.of(t("a", 1), t("b", 1), t("c", 1), t("d", 1), t("e", 1), t("f", 1), t("g", 1));
            assertEquals(Error.NONE, error(seven.subList(0, 6), ""));
            assertEquals(Error.TOO_MANY_STYLE_TRAITS, error(seven, ""));
        }

        @Test
        void scriptLengthCountsCodePointsAndRejectsControls() {
            assertEquals(Error.NONE, error(List.of(), "😀".repeat(160)));
            assertEquals(Error.INVALID_ADVANCED_SCRIPT, error(List.of(), "字".repeat(161)));
            assertEquals(Error.INVALID_ADVANCED_SCRIPT, error(List.of(), "a\u0007b"));
            assertEquals("说话 温柔", MindPersonalityCustomizationRules.legacyScript(" 说话\n\n 温柔 "));
            assertEquals(160, MindPersonalityCustomizationRules.legacyScript("话".repeat(400)).length());
        }
    }

    @Nested
    class PromptAndDescription {
        @Test
        void headlineTokens() {
            assertEquals("病娇 · 明显真菌感", MindPersonalityDescriptor.describe(
                    MindPersonalityProfile.canonicalDefault(), List.of(), "", FormContext.PROTO).headline());
            var flat = new MindPersonalityProfile(10, 10, 10, 10, 10, 10, 90);
            assertEquals("重真菌感 · 腹黑", MindPersonalityDescriptor.describe(flat, List.of(t("腹黑", 40), t("元气", 0)), "", null).headline());
            assertEquals("均衡", MindPersonalityDescriptor.describe(new MindPersonalityProfile(0, 0, 0, 0, 0, 0, 0), null, "", null).headline());
        }

        @Test
        void formContextFollowsBodyStage() {
            assertEquals(FormContext.BODY_UNAVAILABLE, FormContext.of(true, true, "HUMAN"));
            assertEquals(FormContext.MIND_GIRL, FormContext.of(false, true, "HUMAN"));
            assertEquals(FormContext.BODY_UNAVAILABLE, FormContext.of(false, false, "DORMANT_CORE"));
            assertEquals(FormContext.PROTO, FormContext.of(false, false, "PENDING_RESPAWN"));
        }

        @Test
        void scriptBlockCarriesMarkerTraitsAndScript() {
            String block = MindPersonalityPromptPolicy.render(new MindPersonalityProfile(1, 2, 3, 4, 5, 6, 7),
                    List.of(t("傲慢", 80)), "只说短句", FormContext.MIND_GIRL, "CLOSE");
            assertTrue(block.startsWith(MindPersonalityPromptPolicy.MARKER));
            for (String part : List.of("病娇 1，傲娇 2", "真菌感 7", "傲慢(80)", "只说短句", "心智娘", "CLOSE")) assertTrue(block.contains(part), part);
            assertFalse(MindPersonalityPromptPolicy.render(null, List.of(), "", FormContext.PROTO, "").contains("高级脚本"));
        }
    }

    @Nested
    class ReplyColourAndWire {
        @Test
        void colourOverrideParsing() {
            for (String raw : new String[]{"", null, "PINK"}) assertNull(MindReplyColorRules.parseOverride(raw));
            assertEquals(HiveConfig.MindReplyColor.DARK_RED, MindReplyColorRules.parseOverride(" dark_red "));
            assertEquals(HiveConfig.MindReplyColor.AQUA, MindReplyColorRules.resolve(HiveConfig.MindReplyColor.AQUA));
        }
    }
}
