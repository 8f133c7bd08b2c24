/*
 * Shared client for chat-completions style HTTP APIs; every provider subclass uses the same static
 * HttpClient. send builds the JSON body (model, system and user messages, max_tokens, stream
 * false), lets the subclass adjust it through customize, then POSTs it with a bearer key and
 * returns the first choice's content. Every failure path logs and returns "" instead of throwing.
 * askMeasured also reports a token estimate before the call and hands the reply and usage to
 * AIUsageLogger.remember after it.
 */
package com.sx.sporeaimod.ai.providers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.sx.sporeaimod.HiveConfig;
import com.sx.sporeaimod.ai.AIProvider;
import com.sx.sporeaimod.ai.AIRequestOptions;
import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.AIUsageLogger;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.IntConsumer;

import org.slf4j.Logger;

public abstract class ChatCompletionsProvider implements AIProvider {
    protected static final Logger LOGGER = LogUtils.getLogger();
    private static final String PATH = "/chat/completions";
    /**
     * The 10-second limit covers connecting only. Each request separately gets REQUEST_TIMEOUT (60
     * s) in total.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10)).build();
    private static final Duration REQUEST_TIMEOUT = Duration.ofSeconds(60);

    /**
     * Used only as the prefix of log messages.
     */
    protected abstract String name();

    // 平台专属字段：思考开关、输出上限字段名等。effort 为 0-10
    protected void customize(JsonObject body, String endpoint, String model,
                             AIRequestOptions options, int effort) {
    }

    @Override
    public String ask(String apiUrl, String apiKey, String model, String systemPrompt,
                      String userPrompt, AIRequestOptions options) {
        // A null observer turns off the estimate and the remember step in send.
        return send(apiUrl, apiKey, model, systemPrompt, userPrompt, options, null);
    }

    @Override
    public String askMeasured(String apiUrl, String apiKey, String model, String systemPrompt,
                              String userPrompt, AIRequestOptions options,
                              IntConsumer estimateObserver) {
        AIUsageLogger.forget();
        // Always passes a non-null observer, which is what switches send into the measured branch.
        return send(apiUrl, apiKey, model, systemPrompt, userPrompt, options,
                estimateObserver == null ? ignored -> {} : estimateObserver);
    }

    private static String endpoint(String apiUrl) {
        String url = apiUrl == null ? "" : apiUrl.trim();
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url.isEmpty() || url.endsWith(PATH) ? url : url + PATH;
    }

    /**
     * Assumes about 3 UTF-8 bytes per token, rounded up, plus the full output budget. Example: 10
     * prompt bytes with max 768 gives (10+2)/3 + 768 = 772.
     */
    public static int estimateTokens(String systemPrompt, String userPrompt, int maxOutputTokens) {
        int bytes = (systemPrompt == null ? "" : systemPrompt).getBytes(StandardCharsets.UTF_8).length
                + (userPrompt == null ? "" : userPrompt).getBytes(StandardCharsets.UTF_8).length;
        return (bytes + 2) / 3 + maxOutputTokens;
    }

    private String send(String apiUrl, String apiKey, String model, String systemPrompt,
                        String userPrompt, AIRequestOptions options, IntConsumer estimateObserver) {
        try {
            String endpoint = endpoint(apiUrl);
            // Returns before any network call, so neither usage nor estimate is reported.
            if (apiKey == null || apiKey.isBlank() || endpoint.isEmpty()) {
                LOGGER.warn("{}: API Key or API URL is empty, request skipped", name());
                return "";
            }
            AIRequestOptions opts = options == null
                    ? new AIRequestOptions(AIRequestRoute.ACTION, 768, 0, 0, 0) : options;
            String system = systemPrompt == null ? "" : systemPrompt;
            String user = userPrompt == null ? "" : userPrompt;
            String modelId = model == null ? "" : model.trim();
            JsonObject body = new JsonObject();
            body.addProperty("model", modelId);
            JsonArray messages = new JsonArray();
            messages.add(message("system", system));
            messages.add(message("user", user));
            body.add("messages", messages);
            body.addProperty("max_tokens", opts.maxOutputTokens());
            body.addProperty("stream", false);
            // An effort of 0 in the options means "use config". Example: options effort 0 with
            // configured 2 passes 2, so customize sees 0 only when the config itself is 0.
            customize(body, endpoint, modelId, opts,
                    opts.reasoningEffort() > 0 ? opts.reasoningEffort() : configuredEffort());
            if (estimateObserver != null) {
                // Sent after customize and before the network call. The estimate uses the options'
                // output budget even when a subclass renamed the max_tokens field.
                estimateObserver.accept(estimateTokens(system, user, opts.maxOutputTokens()));
            }
            HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint))
                    .timeout(REQUEST_TIMEOUT)
                    .header("Authorization", "Bearer " + apiKey.trim())
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                    .build();
            HttpResponse<String> response = HTTP.send(request,
                    HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Any non-2xx status is logged with the body cut to 300 characters, and returns "".
            if (response.statusCode() / 100 != 2) {
                LOGGER.warn("{}: HTTP {} from {}: {}", name(), response.statusCode(), endpoint,
                        abbreviate(response.body()));
                return "";
            }
            // A body that is not a JSON object throws here and is caught below as a failure.
            JsonObject root = JsonParser.parseString(response.body()).getAsJsonObject();
            AIUsageLogger.UsageSnapshot usage = root.get("usage") instanceof JsonObject u
                    ? AIUsageLogger.fromUsage(u) : AIUsageLogger.UsageSnapshot.unknown();
            // Usage is recorded for every successful response, measured or not. It is unknown when
            // the reply has no usage object.
            AIUsageLogger.record(opts, usage);
            String text = replyText(root);
            if (estimateObserver != null) AIUsageLogger.remember(text, usage);
            return text;
        } catch (InterruptedException interrupted) {
            // Restores the interrupt flag so the calling thread still sees the interruption.
            Thread.currentThread().interrupt();
            return "";
        } catch (Exception failure) {
            // Covers a bad URI, I/O errors and JSON parse errors alike.
            LOGGER.warn("{}: request failed: {}", name(), failure.toString());
            return "";
        }
    }

    // choices[0].message.content；reasoning_content 忽略
    private static String replyText(JsonObject root) {
        // Gives "" when choices is missing or empty, or when the first choice or its message is
        // not an object.
        if (!(root.get("choices") instanceof JsonArray choices) || choices.isEmpty()
                || !(choices.get(0) instanceof JsonObject choice)
                || !(choice.get("message") instanceof JsonObject message)) return "";
        JsonElement content = message.get("content");
        return content != null && content.isJsonPrimitive() ? content.getAsString().trim() : "";
    }

    private static JsonObject message(String role, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("role", role);
        message.addProperty("content", content);
        return message;
    }

    private static int configuredEffort() {
        try {
            // Falls back to 2 when the config is not loaded yet.
            return HiveConfig.REASONING_EFFORT.get();
        } catch (IllegalStateException notLoaded) {
            return 2;
        }
    }

    // 推理强度档位：1-3 低，4-7 中，8-10 高（0 = 关闭由各平台自行处理）
    protected static String effortLevel(int effort, String low) {
        // Example: 2 gives the caller's low label, 5 gives "medium", 9 gives "high". 0 also maps
        // to low here, so callers check for 0 before calling.
        return effort <= 3 ? low : effort <= 7 ? "medium" : "high";
    }

    protected static boolean smallRoute(AIRequestOptions options) {
        // META and DIALOGUE are the small-budget routes that subclasses use to turn thinking down
        // or off.
        return options.route() == AIRequestRoute.META || options.route() == AIRequestRoute.DIALOGUE;
    }

    private static String abbreviate(String text) {
        String flat = text == null ? "" : text.replaceAll("\\s+", " ");
        // Collapses whitespace first, so multi-line error bodies fit on one log line.
        return flat.length() > 300 ? flat.substring(0, 300) + "…" : flat;
    }
}
