/*
 * Checks style traits and the advanced script against fixed limits and returns a Validation that
 * holds either the cleaned values or the first error found. It also folds an old free-form prompt
 * into a one-line script.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

// 风格特质与高级脚本的校验：客户端保存前与服务端写入前各跑一次
public final class MindPersonalityCustomizationRules {
    public static final int MAX_STYLE_TRAITS = 6;
    public static final int MAX_STYLE_NAME = 16;
    public static final int MAX_SCRIPT = 160;

    public enum Error { NONE, INVALID_STYLE_TRAIT, TOO_MANY_STYLE_TRAITS, DUPLICATE_STYLE_TRAIT, INVALID_ADVANCED_SCRIPT }

    public record Validation(boolean valid, Error error, List<MindPersonalityStyleTrait> styleTraits, String advancedScript) {
        /**
         * A failed validation carries an empty trait list and an empty script, so no partial
         * result leaks out.
         */
        private static Validation fail(Error error) { return new Validation(false, error, List.of(), ""); }
    }

    private MindPersonalityCustomizationRules() {
    }

    public static String normalizeStyleName(String raw) {
        // Strips both ends and folds each whitespace run into one space, so "  Warm   tone "
        // becomes "Warm tone".
        return raw == null ? "" : raw.strip().replaceAll("\\s+", " ");
    }

    public static Validation validate(List<MindPersonalityStyleTrait> traits, String advancedScript) {
        List<MindPersonalityStyleTrait> source = traits == null ? List.of() : traits;
        // The count is checked before any trait, so seven traits report TOO_MANY_STYLE_TRAITS even
        // if some of them are also invalid.
        if (source.size() > MAX_STYLE_TRAITS) return Validation.fail(Error.TOO_MANY_STYLE_TRAITS);
        List<MindPersonalityStyleTrait> normalized = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (MindPersonalityStyleTrait trait : source) {
            // A null trait gets an empty name and fails the next check before its strength is
            // read.
            String name = trait == null ? "" : normalizeStyleName(trait.name());
            // Names must be 1 to 16 code points after normalising, and strength must lie in 0 to
            // 100 inclusive.
            if (name.isEmpty() || codePoints(name) > MAX_STYLE_NAME || hasControl(name)
                    || trait.strength() < 0 || trait.strength() > 100) {
                return Validation.fail(Error.INVALID_STYLE_TRAIT);
            }
            // Duplicates are found case-insensitively on the normalised name, so "Warm" and "warm"
            // clash.
            if (!seen.add(name.toLowerCase(Locale.ROOT))) return Validation.fail(Error.DUPLICATE_STYLE_TRAIT);
            normalized.add(new MindPersonalityStyleTrait(name, trait.strength()));
        }
        String script = advancedScript == null ? "" : advancedScript.strip();
        // The script may be empty; it is stripped first and then limited to 160 code points.
        if (codePoints(script) > MAX_SCRIPT || hasControl(script)) return Validation.fail(Error.INVALID_ADVANCED_SCRIPT);
        return new Validation(true, Error.NONE, List.copyOf(normalized), script);
    }

    // 旧版全局人格提示词导入为高级脚本：压成一行并截到上限
    public static String legacyScript(String raw) {
        // Control characters and whitespace runs fold into single spaces; a text cut at 160 code
        // points is stripped again, so no space is left at the cut.
        String text = raw == null ? "" : raw.replaceAll("[\\p{Cntrl}\\s]+", " ").strip();
        if (codePoints(text) > MAX_SCRIPT) text = text.substring(0, text.offsetByCodePoints(0, MAX_SCRIPT)).strip();
        return text;
    }

    private static int codePoints(String text) {
        return text.codePointCount(0, text.length());
    }

    private static boolean hasControl(String text) {
        // String.codePoints joins valid surrogate pairs, so the SURROGATE test only catches
        // unpaired halves.
        return text.codePoints().anyMatch(c -> Character.isISOControl(c) || Character.getType(c) == Character.SURROGATE);
    }
}
