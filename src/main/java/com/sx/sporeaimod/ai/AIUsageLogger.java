/*
 * Extracts token usage for AI replies and forwards it to the server token ledger. Providers call
 * remember before askMeasured returns. parseUsage then uses that stored usage when given the
 * identical reply string on the same thread, and otherwise parses the text as a chat-completions
 * JSON body. Unknown counts are -1 throughout.
 */
package com.sx.sporeaimod.ai;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class AIUsageLogger {
    private static final Logger LOGGER = LogUtils.getLogger();
    // askMeasured 返回的回复文本与其用量；AIClient 在同一线程上用同一字符串调用 parseUsage
    private static final ThreadLocal<Measured> LAST_MEASURED = new ThreadLocal<>();

    private record Measured(String response, UsageSnapshot usage) {
    }

    /**
     * Each count is -1 when unknown. total is defined only when complete, meaning input and output
     * are both known; otherwise it is -1.
     */
    public record UsageSnapshot(long input, long output, long cacheHit, long cacheMiss,
                                boolean complete) {
        public static UsageSnapshot unknown() {
            return new UsageSnapshot(-1, -1, -1, -1, false);
        }

        public long total() { return complete ? input + output : -1; }
    }

    private AIUsageLogger() {
    }

    // 供应商在 askMeasured 返回前登记：回复文本 -> 本次用量
    public static void remember(String response, UsageSnapshot usage) {
        LAST_MEASURED.set(new Measured(response == null ? "" : response,
                usage == null ? UsageSnapshot.unknown() : usage));
    }

    public static void forget() {
        LAST_MEASURED.remove();
    }

    // 接受 askMeasured 的返回文本，或一个完整的 chat-completions 响应 JSON
    public static UsageSnapshot parseUsage(String response) {
        if (response == null) return UsageSnapshot.unknown();
        Measured measured = LAST_MEASURED.get();
        // A matching stored entry is consumed, so a second parseUsage with the same string falls
        // through to JSON parsing. An entry that does not match stays in place until forget or the
        // next remember.
        if (measured != null && measured.response().equals(response)) {
            LAST_MEASURED.remove();
            return measured.usage();
        }
        String text = response.trim();
        // Plain reply text is not JSON and yields unknown without a parse attempt.
        if (!text.startsWith("{")) return UsageSnapshot.unknown();
        try {
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            return root.has("usage") && root.get("usage").isJsonObject()
                    ? fromUsage(root.getAsJsonObject("usage")) : UsageSnapshot.unknown();
        } catch (RuntimeException malformed) {
            return UsageSnapshot.unknown();
        }
    }

    // DeepSeek: prompt_cache_hit/miss_tokens；OpenAI/智谱/方舟: prompt_tokens_details.cached_tokens
    public static UsageSnapshot fromUsage(JsonObject usage) {
        if (usage == null) return UsageSnapshot.unknown();
        long input = number(usage, "prompt_tokens");
        long output = number(usage, "completion_tokens");
        long hit = number(usage, "prompt_cache_hit_tokens");
        long miss = number(usage, "prompt_cache_miss_tokens");
        if (hit < 0 && usage.get("prompt_tokens_details") instanceof JsonObject details) {
            hit = number(details, "cached_tokens");
        }
        // Example: prompt_tokens 1000 with cached_tokens 600 and no miss field gives a miss of
        // 400. If hit or miss is still unknown, both are reported as -1, so they never disagree.
        if (miss < 0 && hit >= 0 && input >= 0) miss = Math.max(0, input - hit);
        if (hit < 0 || miss < 0) {
            hit = -1;
            miss = -1;
        }
        boolean complete = input >= 0 && output >= 0;
        return new UsageSnapshot(input, output, hit, miss, complete);
    }

    public static void record(AIRequestOptions options, UsageSnapshot usage) {
        if (options == null) return;
        UsageSnapshot u = usage == null ? UsageSnapshot.unknown() : usage;
        boolean kept = TokenUsageLedger.SERVER.record(options.telemetrySession(), options.route(),
                options.telemetryMind(), u);
        // The ledger's result only changes the log suffix; the usage is logged at debug level
        // either way.
        LOGGER.debug("AI usage route={} mind={} in={} out={} hit={} miss={}{}", options.route(),
                options.telemetryMind(), u.input(), u.output(), u.cacheHit(), u.cacheMiss(),
                kept ? "" : " (stale session, not recorded)");
    }

    private static long number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return -1;
        }
        // A negative count is reported as 0, while a missing or non-numeric field gives -1.
        return Math.max(0, value.getAsLong());
    }
}
