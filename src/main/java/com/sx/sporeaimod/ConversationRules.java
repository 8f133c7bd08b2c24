/*
 * Turns raw model output into a Reply and holds the numeric conversation rules. These cover
 * stepping and clamping affection, naming the HUD tier, capping summons and keeping the
 * remembered-fact list. Free text that is not JSON is still spoken whole. All spoken and
 * remembered text goes through ConversationMemory.clean.
 */
package com.sx.sporeaimod;

import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.WishIntentGuard;

import java.util.List;
import java.util.Locale;

public final class ConversationRules {
    static final double MAX_AFFECTION_STEP = 5.0D;

    public record Reply(String text, boolean respond, double affectionDelta, String action, String target, int count,
                        String remember, String metaDecision) {
    }

    private ConversationRules() {
    }

    public static Reply parseReply(String raw) {
        String body = raw == null ? "" : raw.strip();
        JsonObject json = WishIntentGuard.jsonObject(body);
        // A non-JSON reply is spoken as-is with no affection change or action; an empty body means
        // no response.
        if (json == null) return new Reply(speech(body), !body.isEmpty(), 0.0D, "NONE", "", 0, "", "NONE");
        String text = WishIntentGuard.text(json, "response");
        String action = WishIntentGuard.text(json, "action").toUpperCase(Locale.ROOT);
        String decision = WishIntentGuard.text(json, "meta_decision").toUpperCase(Locale.ROOT);
        // The spoken text falls back from "response" to "reply". Only an explicit "false"
        // suppresses a response. The count is clamped to 0..64 and truncated, so 70 becomes 64 and
        // 3.9 becomes 3.
        return new Reply(speech(text.isEmpty() ? WishIntentGuard.text(json, "reply") : text),
                !"false".equalsIgnoreCase(WishIntentGuard.text(json, "respond")), number(json, "affection_change"),
                action.isEmpty() ? "NONE" : action, WishIntentGuard.text(json, "target"),
                (int) Math.max(0, Math.min(64, number(json, "count"))),
                ConversationMemory.clean(WishIntentGuard.text(json, "remember")), decision.isEmpty() ? "NONE" : decision);
    }

    private static String speech(String text) {
        String line = ConversationMemory.clean(text);
        // Speech is capped at 400 code points; longer text is cut and ends with an ellipsis.
        return line.codePointCount(0, line.length()) <= 400 ? line : line.substring(0, line.offsetByCodePoints(0, 400)) + "…";
    }

    private static double number(JsonObject json, String key) {
        try {
            // Non-numeric, NaN or infinite values all count as zero.
            double value = Double.parseDouble(WishIntentGuard.text(json, key));
            return Double.isFinite(value) ? value : 0.0D;
        } catch (NumberFormatException notNumber) {
            return 0.0D;
        }
    }

    // Newest fact last; a repeated fact moves to the end; the oldest drop beyond the archive's 12.
    public static void remember(List<String> facts, String fact) {
        String clean = ConversationMemory.clean(fact);
        if (clean.isEmpty()) return;
        synchronized (facts) {
            // Removing before adding moves a repeated fact to the newest position instead of
            // storing it twice.
            facts.remove(clean);
            facts.add(clean);
            while (facts.size() > MindMemoryArchive.MAX_FACTS) facts.removeFirst();
        }
    }

    public static double clampAffection(double value, double min, double max) {
        // Bounds may come in either order, so min 100 with max -100 still clamps into -100..100.
        return Math.max(Math.min(min, max), Math.min(Math.max(min, max), value));
    }

    // One reply moves affection by at most ±5; a locked affection only rises; a disabled one stays put.
    public static double nextAffection(double current, double delta, boolean enabled, boolean locked, double min, double max) {
        // A NaN delta changes nothing, and infinities clamp to ±5. For example, current 10 with
        // delta 12 gives 15; when locked, a delta of -3 gives 10.
        double step = !enabled || Double.isNaN(delta) ? 0.0D : Math.max(-MAX_AFFECTION_STEP, Math.min(MAX_AFFECTION_STEP, delta));
        return clampAffection(current + (locked ? Math.max(0.0D, step) : step), min, max);
    }

    // The HUD's five tiers (ratio of the protection threshold).
    public static String affectionStage(double affection, int threshold) {
        // A threshold of zero or below is treated as 1; affection 40 with threshold 100 gives
        // ratio 0.4, the third tier.
        double ratio = affection / Math.max(1, threshold);
        return ratio >= 1.0D ? "守护（病娇般的依恋）" : ratio >= 0.66D ? "亲近" : ratio >= 0.33D ? "熟悉" : ratio >= 0.10D ? "戒备" : "冷漠";
    }

    public static int summonLimit(double affection, int threshold, boolean affectionAffectsSummon) {
        if (!affectionAffectsSummon) return 4;
        // Gives 1 plus floor(3 × affection ÷ threshold), limited to 1..4. With threshold 100,
        // affection 50 gives 2, affection 100 gives 4, and any negative affection gives 1.
        return (int) Math.max(1, Math.min(4, 1 + Math.floor(3.0D * affection / Math.max(1, threshold))));
    }
}
