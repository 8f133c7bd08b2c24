/*
 * Picks body tweaks from the model id or the endpoint host. The branches are checked in order and
 * the first match wins; any other model is sent unchanged.
 */
package com.sx.sporeaimod.ai.providers;

import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.AIRequestOptions;

import java.util.Locale;

public class OpenAICompatibleProvider extends ChatCompletionsProvider {
    @Override
    protected String name() { return "OpenAI-compatible"; }

    @Override
    protected void customize(JsonObject body, String endpoint, String model,
                             AIRequestOptions options, int effort) {
        String id = model.toLowerCase(Locale.ROOT);
        String url = endpoint.toLowerCase(Locale.ROOT);
        // "o\d.*" matches ids such as "o3-mini". max_tokens is renamed to max_completion_tokens
        // and keeps its value.
        if (id.startsWith("gpt-5") || id.matches("o\\d.*")) {
            // 推理模型只接受 max_completion_tokens 与默认 temperature
            body.add("max_completion_tokens", body.remove("max_tokens"));
            // Example: with effort 0 or a small route, gpt-5 models get "minimal" and o-series
            // models get "low". Otherwise effort 9 gives "high".
            body.addProperty("reasoning_effort", effort == 0 || smallRoute(options)
                    ? (id.startsWith("gpt-5") ? "minimal" : "low") : effortLevel(effort, "low"));
        } else if (id.startsWith("gemini") || url.contains("generativelanguage.googleapis.com")) {
            // Thinking is never fully disabled for Gemini; small routes only lower it to "low".
            body.addProperty("reasoning_effort",
                    smallRoute(options) ? "low" : effortLevel(effort, "low"));
        } else if (id.startsWith("qwen") || url.contains("dashscope")) {
            // 非流式调用时混合思考模型必须关闭思考
            body.addProperty("enable_thinking", false);
        }
    }
}
