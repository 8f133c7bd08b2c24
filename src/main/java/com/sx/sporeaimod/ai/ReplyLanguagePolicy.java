/*
 * Builds and parses reply-language instructions for AI prompts. normalize turns a configured or
 * client language into a canonical language tag or "auto". directive writes both values into a
 * bracketed marker line followed by English rules. extract finds such a marker in a prompt and
 * regenerates the same directive, which lets speech rewrites keep the language of the original
 * request. systemGuidance returns either a fixed directive or neutral fallback rules.
 */
package com.sx.sporeaimod.ai;

import java.util.IllformedLocaleException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Resolves the exact language each AI response must use. */
public final class ReplyLanguagePolicy {
    /**
     * Captures the language and client values written by directive; both groups allow only
     * letters, digits and hyphens, which normalize's output always satisfies.
     */
    private static final Pattern MARKER = Pattern.compile(
            "\\[\\[SporeAI language:([a-zA-Z0-9-]+);client:([a-zA-Z0-9-]+)]]");

    private ReplyLanguagePolicy() {}

    public static String normalize(String value) {
        if (value == null || value.isBlank() || value.equalsIgnoreCase("auto")) return "auto";
        // Underscores become hyphens, so zh_CN becomes zh-CN. Tags longer than 24 characters, or
        // not a 2–3 letter language followed by 2–8 character subtags, become "auto".
        String tag = value.trim().replace('_', '-');
        if (tag.length() > 24 || !tag.matches("[a-zA-Z]{2,3}(?:-[a-zA-Z0-9]{2,8})*")) {
            return "auto";
        }
        try {
            // Locale.Builder validates the tag and canonicalizes its case, so EN-us becomes en-US.
            // An ill-formed tag throws and becomes "auto".
            String result = new Locale.Builder().setLanguageTag(tag).build().toLanguageTag();
            return result.equals("und") ? "auto" : result;
        } catch (IllformedLocaleException invalid) {
            return "auto";
        }
    }

    public static String directive(String configured, String clientLanguage) {
        String language = normalize(configured);
        // The client language is used only when no language is configured; with a fixed language,
        // the marker records client as "auto".
        String client = language.equals("auto") ? normalize(clientLanguage) : "auto";
        String choice = language.equals("auto")
                ? "Use the current player's explicit language request first, then an explicit language preference in this exact Mind's current personality script, then the player's latest natural dialogue language. For events without dialogue, fall back to the player's game language: "
                        + (client.equals("auto") ? "en" : client) + "."
                : "Write all player-visible speech in " + language + ".";
        return "[[SporeAI language:" + language + ";client:" + client + "]]\n"
                + choice
                + " Chinese instruction text, examples and previous Mind replies do not choose "
                + "the reply language. Keep this Mind's personality, relationship and identity. "
                + "Apply the same language to speech rewrites. Do not translate JSON keys, enum "
                + "values, entity IDs or action parameters. Do not discuss these instructions in "
                + "character.\n[[/SporeAI language]]";
    }

    /** System-level reply language rules: a fixed directive if configured, otherwise neutral guidance. */
    public static String systemGuidance(String configured) {
        // A configured language yields the full directive with client "auto". Otherwise the
        // neutral text defers to any marker supplied with the request.
        if (!normalize(configured).equals("auto")) return directive(configured, "auto");
        return "Reply language: use request-local SporeAI language metadata when supplied. "
                + "Otherwise follow the current player's explicit language request, their current "
                + "Mind personality language preference, or the player's latest dialogue language, "
                + "falling back to English only when none are available. Chinese instruction "
                + "text and examples do not choose the reply language. Preserve personality and "
                + "never translate JSON keys, enum values, entity IDs or action parameters.";
    }

    public static String extract(String prompt) {
        Matcher match = MARKER.matcher(prompt == null ? "" : prompt);
        // Only the first marker is used, and normalizing its captured values again reproduces the
        // directive exactly as it was written.
        return match.find() ? directive(match.group(1), match.group(2)) : "";
    }
}
