/*
 * Drives the AI providers against a local chat-completions server started once for the class with
 * a fresh random key, and closed after it. Each test starts from an empty shared token ledger. The
 * tests check the request body each provider sends, that the measured call reports its token
 * estimate, that usage from replies, including cache hits, reaches the ledger with its route and
 * mind, and that a wrong or empty key or options from before a ledger reset leave no ledger entry.
 */
package com.sx.sporeaimod.ai;

import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.providers.DeepSeekProvider;
import com.sx.sporeaimod.ai.providers.OpenAICompatibleProvider;
import com.sx.sporeaimod.ai.providers.ZhipuProvider;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sporeai.host.llm.ChatCompletionsStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AIClientProviderTest {
    /**
     * The random suffix makes each run's key new; the server is started with it, and the tests use
     * "sk-wrong" and "" to see other keys refused.
     */
    private static final String KEY = "sk-test-" + UUID.randomUUID();
    private static ChatCompletionsStandIn server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through port() and url().
        server = ChatCompletionsStandIn.start(0, KEY);
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    @BeforeEach
    void resetLedger() {
        // The ledger is shared and static, so resetting it keeps indexes such as get(1) pointing
        // at this test's calls.
        TokenUsageLedger.SERVER.reset();
    }

    @Test
    void jsonRoundTripReportsEstimateUsageAndCacheHits() {
        AIProvider provider = new DeepSeekProvider();
        UUID mind = UUID.randomUUID();
        // withTelemetryMind tags the call so its ledger entry carries this mind.
        AIRequestOptions options = new AIRequestOptions(AIRequestRoute.META, 64, 0, 0, 1).withTelemetryMind(mind);
        String system = "Mind " + mind + ": decide whether to invest in one calamity womb. "
                + "Return only JSON: {\"cultivate\":true} or {\"cultivate\":false}.";
        String user = "Nutrients are plenty and the womb slot is ready.";
        String baseUrl = "http://127.0.0.1:" + server.port() + "/v1/";
        int[] estimate = {-1};

        String reply = provider.askMeasured(baseUrl, KEY, "deepseek-chat", system, user, options, e -> estimate[0] = e);

        // The estimate is the UTF-8 byte total of system and user text rounded up to thirds,
        // (bytes + 2) / 3, plus the 64 output tokens; 300 bytes would give 100 + 64 = 164.
        assertEquals((system.getBytes(java.nio.charset.StandardCharsets.UTF_8).length
                + user.getBytes(java.nio.charset.StandardCharsets.UTF_8).length + 2) / 3 + 64, estimate[0]);
        JsonObject sent = server.lastRequest();
        assertEquals("deepseek-chat", sent.get("model").getAsString());
        assertEquals(system, sent.getAsJsonArray("messages").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(user, sent.getAsJsonArray("messages").get(1).getAsJsonObject().get("content").getAsString());
        assertEquals(64, sent.get("max_tokens").getAsInt());
        assertFalse(sent.get("stream").getAsBoolean());

        AIUsageLogger.UsageSnapshot usage = AIUsageLogger.parseUsage(reply);
        assertTrue(usage.complete());
        List<TokenUsageLedger.Entry> ledger = TokenUsageLedger.SERVER.snapshot();
        // One call makes exactly one ledger entry, with the same input and output counts as the
        // reply's usage.
        assertEquals(1, ledger.size());
        assertEquals(AIRequestRoute.META, ledger.get(0).route());
        assertEquals(mind, ledger.get(0).mindId());
        assertEquals(usage.input(), ledger.get(0).input());
        assertEquals(usage.output(), ledger.get(0).output());

        // The same system prompt with a new user text is expected to hit the cache, and hits plus
        // misses must equal input.
        provider.ask(baseUrl, KEY, "deepseek-chat", system,
                "Nutrients are not enough; the hive cannot afford a womb.", options);
        TokenUsageLedger.Entry cached = TokenUsageLedger.SERVER.snapshot().get(1);
        assertTrue(cached.hit() > 0);
        assertEquals(cached.input(), cached.hit() + cached.miss());
        TokenUsageLedger.Summary summary = TokenUsageLedger.summarize(TokenUsageLedger.SERVER.snapshot());
        assertEquals(2, summary.requests());
        assertEquals(2, summary.completeRequests());
        assertEquals(summary.input() + summary.output(), summary.total());
    }

    @Test
    void plainDialogueProviderFieldsFollowTheModel() {
        AIRequestOptions options = new AIRequestOptions(AIRequestRoute.DIALOGUE, 256, 0, 0, 5);
        // For this model the provider sends max_completion_tokens instead of max_tokens and sets
        // reasoning_effort to minimal.
        new OpenAICompatibleProvider().ask(server.url(), KEY, "gpt-5-mini",
                AIStableSystemPrompt.render(), "【当前状态】好感 40\n玩家：今晚的月亮很圆吗", options);
        JsonObject sent = server.lastRequest();
        assertEquals(256, sent.get("max_completion_tokens").getAsInt());
        assertFalse(sent.has("max_tokens"));
        assertEquals("minimal", sent.get("reasoning_effort").getAsString());

        // The Zhipu request turns thinking off, and the URL with an added trailing slash still
        // works.
        new ZhipuProvider().ask(server.url() + "/", KEY, "glm-5.2", "sys", "Player: hello there", options);
        assertEquals("disabled", server.lastRequest().getAsJsonObject("thinking").get("type").getAsString());
        // The second entry belongs to the Zhipu call; without withTelemetryMind its mind is null.
        TokenUsageLedger.Entry entry = TokenUsageLedger.SERVER.snapshot().get(1);
        assertEquals(AIRequestRoute.DIALOGUE, entry.route());
        assertNull(entry.mindId());
    }

    @Test
    void rejectedKeyAndStaleSessionLeaveNoUsage() {
        AIRequestOptions options = new AIRequestOptions(AIRequestRoute.ACTION, 768, 0, 0, 2);
        long before = server.requestCount();
        int[] estimates = {0};
        // With a wrong key the reply is empty, the estimate callback still runs once, and the
        // server's request count stays where it was.
        String reply = new DeepSeekProvider().askMeasured(server.url(), "sk-wrong", "deepseek-chat",
                "sys", "Player: summon a proto", options, e -> estimates[0]++);
        assertEquals("", reply);
        assertEquals(1, estimates[0]);
        assertEquals(before, server.requestCount());
        assertFalse(AIUsageLogger.parseUsage(reply).complete());
        assertEquals("", new DeepSeekProvider().ask(server.url(), "", "deepseek-chat", "s", "u", options));
        // Neither refused call adds a ledger entry.
        assertTrue(TokenUsageLedger.SERVER.snapshot().isEmpty());

        TokenUsageLedger.SERVER.reset();
        // The call succeeds, but its options were built before the reset, so no entry is recorded.
        assertFalse(new DeepSeekProvider().ask(server.url(), KEY, "deepseek-chat", "s", "Player: hi", options).isEmpty());
        assertTrue(TokenUsageLedger.SERVER.snapshot().isEmpty(), "options from an older session are not billed");
    }
}
