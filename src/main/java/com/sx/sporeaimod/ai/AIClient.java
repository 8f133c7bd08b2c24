/*
 * Routes each AI request for a Mind to one provider. The global configuration target can be
 * overridden by a per-Mind provider resolver, and request options by a per-Mind profile resolver.
 * Both resolvers can be swapped at runtime through volatile fields. The ask paths add relation
 * context, prepare the prompt with a catalog lookup, wrap it with WishIntentGuard, send it, then
 * sanitize the reply and record it with ProtoProvocationSemanticBridge. Speech rewrites and
 * cultivation decisions use shorter paths with a fixed route and budget, and a captured
 * cultivation route is checked against the registry revision and the installed resolvers before
 * every call.
 */
package com.sx.sporeaimod.ai;

import com.sx.sporeaimod.HiveConfig;
import com.sx.sporeaimod.MindRelationContextCache;
import com.sx.sporeaimod.MindRelationEventPrompt;
import com.sx.sporeaimod.ProtoProvocationSemanticBridge;
import com.sx.sporeaimod.SporeEntityCatalog;
import com.sx.sporeaimod.ai.providers.DeepSeekProvider;
import com.sx.sporeaimod.ai.providers.OpenAICompatibleProvider;
import com.sx.sporeaimod.ai.providers.VolcengineProvider;
import com.sx.sporeaimod.ai.providers.ZhipuProvider;

import java.net.URI;
import java.util.Locale;
import java.util.UUID;
import java.util.function.IntConsumer;

public final class AIClient {
    /**
     * The four provider instances are shared by all calls; selectProvider returns one of them
     * rather than building a new one per request.
     */
    private static final AIProvider DEEPSEEK = new DeepSeekProvider();
    private static final AIProvider ZHIPU = new ZhipuProvider();
    private static final AIProvider VOLCENGINE = new VolcengineProvider();
    private static final AIProvider OPENAI_COMPATIBLE = new OpenAICompatibleProvider();
    private static final MindAIRoutingRegistry ROUTING_REGISTRY = MindAIRoutingRegistry.global();
    /**
     * Volatile so that a resolver installed on one thread is seen by requests on other threads;
     * each ask reads the field once when it resolves its target.
     */
    private static volatile MindAIProviderResolver mindProviderResolver =
            new MindAIProviderResolver(ROUTING_REGISTRY.providerPolicy());
    private static volatile MindAIRequestProfileResolver mindRequestProfileResolver =
            new MindAIRequestProfileResolver(ROUTING_REGISTRY.requestProfilePolicy());

    private AIClient() {
    }

    public static MindAIRoutingRegistry routingRegistry() { return ROUTING_REGISTRY; }

    /**
     * The new resolver stays in place until restoreRoutingRegistryPolicies runs; cultivation
     * routes captured earlier stop being current because cultivationRouteCurrent compares resolver
     * identity.
     */
    public static void installMindProviderPolicy(MindAIProviderPolicy policy) {
        mindProviderResolver = new MindAIProviderResolver(policy);
    }

    /**
     * Replacing this resolver likewise invalidates every cultivation route captured before the
     * call.
     */
    public static void installMindRequestProfilePolicy(MindAIRequestProfilePolicy policy) {
        mindRequestProfileResolver = new MindAIRequestProfileResolver(policy);
    }

    /**
     * Rebuilds both resolvers from the registry's current policies as new objects, so earlier
     * cultivation routes become stale even when the policies themselves are unchanged.
     */
    public static void restoreRoutingRegistryPolicies() {
        mindProviderResolver = new MindAIProviderResolver(ROUTING_REGISTRY.providerPolicy());
        mindRequestProfileResolver =
                new MindAIRequestProfileResolver(ROUTING_REGISTRY.requestProfilePolicy());
    }

    /**
     * With no Mind id, the resolvers receive null and the request uses the same ACTION defaults
     * that apply when the options argument is null.
     */
    public static String ask(String prompt) {
        return ask(null, prompt, new AIRequestOptions(AIRequestRoute.ACTION, 768, 0, 0, 0));
    }

    public static String ask(String prompt, AIRequestOptions options) {
        return ask(null, prompt, options);
    }

    public static String ask(UUID mindId, String prompt, AIRequestOptions options) {
        // When AI is disabled in config, returns an empty string without resolving a target or
        // contacting any provider.
        if (!HiveConfig.ENABLE_AI.get()) return "";
        AIProviderTarget globalTarget = currentGlobalTarget();
        AIProviderTarget target = mindProviderResolver.resolve(mindId, globalTarget);
        AIProvider provider = selectProvider(target.providerPreset(), target.apiUrl());
        AIRequestOptions baseOptions = options == null
                ? new AIRequestOptions(AIRequestRoute.ACTION, 768, 0, 0, 0) : options;
        // The per-Mind profile may rewrite the options first, and the Mind id for telemetry is
        // attached afterwards.
        AIRequestOptions safeOptions = mindRequestProfileResolver.resolve(mindId, baseOptions)
                .withTelemetryMind(mindId);
        String contextualPrompt = contextualPrompt(mindId, prompt, safeOptions);
        // The lambda lets preparation request a catalog excerpt for a query and limit, and returns
        // the excerpt text together with its entry count.
        AIRequestPreparation.Prepared prepared = AIRequestPreparation.prepare(
                contextualPrompt, safeOptions,
                (query, limit) -> {
                    SporeEntityCatalog.AiCatalogSelection selection =
                            SporeEntityCatalog.selectAiCatalog(query, limit);
                    return new AIRequestPreparation.CatalogResult(
                            selection.text(), selection.count());
                });
        // The guarded prompt, not the prepared one, is sent to the provider and passed to sanitize
        // and the bridge, so all three work on the same text.
        String guardedPrompt = WishIntentGuard.augmentPrompt(prepared.prompt());
        String response = provider.ask(target.apiUrl(), target.apiKey(), target.model(),
                systemPrompt(), guardedPrompt, prepared.options());
        String sanitized = WishIntentGuard.sanitize(guardedPrompt, response);
        ProtoProvocationSemanticBridge.recordModelDecision(mindId, guardedPrompt, sanitized);
        return sanitized;
    }

    /**
     * Runs the same pipeline as ask and also returns parsed usage; this overload discards any
     * estimate reports.
     */
    public static MeasuredResponse askMeasured(UUID mindId, String prompt, AIRequestOptions options) {
        return askMeasured(mindId, prompt, options, ignored -> {});
    }

    public static MeasuredResponse askMeasured(UUID mindId, String prompt,
            AIRequestOptions options, IntConsumer estimateObserver) {
        // When AI is disabled, returns an empty response with unknown usage.
        if (!HiveConfig.ENABLE_AI.get()) return MeasuredResponse.empty();
        AIProviderTarget globalTarget = currentGlobalTarget();
        AIProviderTarget target = mindProviderResolver.resolve(mindId, globalTarget);
        AIProvider provider = selectProvider(target.providerPreset(), target.apiUrl());
        AIRequestOptions baseOptions = options == null
                ? new AIRequestOptions(AIRequestRoute.ACTION, 768, 0, 0, 0) : options;
        AIRequestOptions safeOptions = mindRequestProfileResolver.resolve(mindId, baseOptions)
                .withTelemetryMind(mindId);
        String contextualPrompt = contextualPrompt(mindId, prompt, safeOptions);
        AIRequestPreparation.Prepared prepared = AIRequestPreparation.prepare(
                contextualPrompt, safeOptions,
                (query, limit) -> {
                    SporeEntityCatalog.AiCatalogSelection selection =
                            SporeEntityCatalog.selectAiCatalog(query, limit);
                    return new AIRequestPreparation.CatalogResult(
                            selection.text(), selection.count());
                });
        String guardedPrompt = WishIntentGuard.augmentPrompt(prepared.prompt());
        String response = provider.askMeasured(target.apiUrl(), target.apiKey(), target.model(),
                systemPrompt(), guardedPrompt, prepared.options(), estimateObserver);
        // Usage is parsed from the raw provider response, not from the sanitized text.
        AIUsageLogger.UsageSnapshot usage = AIUsageLogger.parseUsage(response);
        String sanitized = WishIntentGuard.sanitize(guardedPrompt, response);
        ProtoProvocationSemanticBridge.recordModelDecision(mindId, guardedPrompt, sanitized);
        return new MeasuredResponse(sanitized, usage);
    }

    public record MeasuredResponse(String response, AIUsageLogger.UsageSnapshot usage) {
        /**
         * The compact constructor replaces null values, so callers never receive a null response
         * or null usage.
         */
        public MeasuredResponse {
            response = response == null ? "" : response;
            usage = usage == null ? AIUsageLogger.UsageSnapshot.unknown() : usage;
        }

        public static MeasuredResponse empty() {
            return new MeasuredResponse("", AIUsageLogger.UsageSnapshot.unknown());
        }
    }

    /**
     * A WAR_STRATEGY route, or a prompt that already carries a compact current event, is returned
     * unchanged. Otherwise the Mind's cached relation facts are appended under a heading after a
     * blank line. Blank facts leave the prompt as it is, and a null prompt becomes empty.
     */
    static String contextualPrompt(UUID mindId, String prompt, AIRequestOptions options) {
        String basePrompt = prompt == null ? "" : prompt;
        if ((options != null && options.route() == AIRequestRoute.WAR_STRATEGY)
                || MindRelationEventPrompt.hasCompactCurrentEvent(basePrompt)) return basePrompt;
        String relationFacts = MindRelationContextCache.get(mindId);
        return relationFacts.isBlank() ? basePrompt
                : basePrompt + "\n\n【当前多心智关系事实】\n" + relationFacts;
    }

    public static String rewriteVisibleSpeech(UUID mindId, String originalPrompt,
            String rewritePrompt, AIRequestOptions options) {
        if (!HiveConfig.ENABLE_AI.get()) return "";
        AIProviderTarget globalTarget = currentGlobalTarget();
        AIProviderTarget target = mindProviderResolver.resolve(mindId, globalTarget);
        AIProvider provider = selectProvider(target.providerPreset(), target.apiUrl());
        // Rewrites always use the DIALOGUE route with a 256 budget, whatever route the caller
        // used. Only the telemetry session comes from options, or a fresh server capture when
        // options is null.
        AIRequestOptions dialogueOptions = new AIRequestOptions(AIRequestRoute.DIALOGUE,
                256, 0, 0, 0, options == null ? TokenUsageLedger.SERVER.captureSession()
                : options.telemetrySession());
        AIRequestOptions safeOptions = mindRequestProfileResolver.resolve(mindId, dialogueOptions)
                .withTelemetryMind(mindId);
        // Only the personality, recent conversation and language marker taken from the original
        // prompt reach the model. Relation facts, catalog preparation and WishIntentGuard are not
        // applied on this path.
        String personalityAwarePrompt =
                MindSpeechRewriteContext.extract(originalPrompt)
                        + "\n\n" + (rewritePrompt == null ? "" : rewritePrompt);
        return provider.ask(target.apiUrl(), target.apiKey(), target.model(), systemPrompt(),
                personalityAwarePrompt, safeOptions);
    }

    /** Captured Mind, resolved route, fixed budget, and the routing revision it was taken at. */
    public static final class CultivationRoute {
        private final UUID mindId;
        private final AIProviderTarget target;
        private final AIRequestOptions options;
        /**
         * The resolvers are held by identity so that a later install can be detected, and revision
         * records the registry revision at capture time.
         */
        private final MindAIProviderResolver resolver;
        private final MindAIRequestProfileResolver profileResolver;
        private final long revision;

        private CultivationRoute(UUID mindId) {
            this.mindId = mindId; this.resolver = mindProviderResolver;
            this.profileResolver = mindRequestProfileResolver;
            // The revision is read before resolving, so a registry change during construction
            // shows up later as a mismatch.
            this.revision = ROUTING_REGISTRY.revision();
            this.target = resolver.resolve(mindId, currentGlobalTarget());
            AIRequestOptions base = profileResolver.resolve(mindId,
                    new AIRequestOptions(AIRequestRoute.META, 64, 0, 0, 0));
            this.options = base.withTelemetryMind(mindId);
        }
        public long revision() { return revision; }
        /**
         * Keeps the target, which holds the API key, out of logs and string output.
         */
        @Override public String toString() { return "CultivationRoute[redacted]"; }
    }

    public static CultivationRoute captureCultivationRoute(UUID mindId) {
        // Returns null for a null Mind or when AI is disabled; askCultivation treats null as not
        // current and returns an empty string.
        return mindId == null || !HiveConfig.ENABLE_AI.get()
                ? null : new CultivationRoute(mindId);
    }

    /**
     * A route is current only if AI is still enabled, the registry revision and both resolver
     * instances are unchanged, and resolving again now gives an equal target and equal META
     * options.
     */
    public static boolean cultivationRouteCurrent(CultivationRoute route) {
        if (route == null || !HiveConfig.ENABLE_AI.get()
                || route.revision != ROUTING_REGISTRY.revision()
                || route.resolver != mindProviderResolver
                || route.profileResolver != mindRequestProfileResolver) return false;
        // Resolving again catches changes in the global config values read by currentGlobalTarget,
        // which the identity and revision checks do not cover.
        AIProviderTarget currentTarget =
                mindProviderResolver.resolve(route.mindId, currentGlobalTarget());
        AIRequestOptions currentOptions = mindRequestProfileResolver.resolve(
                route.mindId, new AIRequestOptions(AIRequestRoute.META, 64, 0, 0, 0))
                .withTelemetryMind(route.mindId);
        return route.target.equals(currentTarget) && route.options.equals(currentOptions);
    }

    public static String askCultivation(CultivationRoute route, String prompt) {
        if (!cultivationRouteCurrent(route)) return "";
        // After the check, the call uses the captured target and options with a fixed system
        // prompt in place of systemPrompt(), and the reply is returned without sanitizing.
        AIProviderTarget target = route.target;
        AIProvider provider = selectProvider(target.providerPreset(), target.apiUrl());
        return provider.ask(target.apiUrl(), target.apiKey(), target.model(),
                "Decide whether this Mind should invest in one calamity womb. "
                        + "Return only JSON: {\"cultivate\":true} or "
                        + "{\"cultivate\":false}. No actions, text or invented resources.",
                prompt, route.options);
    }

    private static AIProviderTarget currentGlobalTarget() {
        HiveConfig.AIProviderPreset preset = HiveConfig.AI_PROVIDER_PRESET.get();
        String apiUrl = HiveConfig.API_URL.get();
        String model = HiveConfig.MODEL.get();
        // A named preset replaces the configured URL and model with its fixed values, while AUTO
        // and CUSTOM keep the configured ones. The API key always comes from config.
        if (preset != HiveConfig.AIProviderPreset.CUSTOM
                && preset != HiveConfig.AIProviderPreset.AUTO) {
            apiUrl = presetUrl(preset); model = presetModel(preset);
        }
        return new AIProviderTarget(preset.name(),
                apiUrl, HiveConfig.API_KEY.get(), model);
    }

    /**
     * Matching ignores case and surrounding whitespace and accepts both config enum names and
     * shorter aliases. Unknown names, AUTO and blank names fall back to host detection; for
     * example, "auto" with host api.deepseek.com selects DEEPSEEK.
     */
    private static AIProvider selectProvider(String presetName, String apiUrl) {
        String normalized = presetName == null ? "" :
                presetName.trim().toUpperCase(Locale.ROOT);
        return switch (normalized) {
            case "DEEPSEEK" -> DEEPSEEK;
            case "ZHIPU", "ZHIPU_GLM" -> ZHIPU;
            case "VOLCENGINE", "VOLCENGINE_DOUBAO", "DOUBAO" -> VOLCENGINE;
            case "OPENAI", "GOOGLE_GEMINI", "GEMINI", "ALIBABA_QWEN", "QWEN", "CUSTOM"
                    -> OPENAI_COMPATIBLE;
            case "AUTO", "" -> detectProvider(apiUrl);
            default -> detectProvider(apiUrl);
        };
    }

    /**
     * The first matching fragment wins, and any unrecognized host, including a blank URL, uses the
     * OpenAI-compatible provider.
     */
    private static AIProvider detectProvider(String apiUrl) {
        if (isHost(apiUrl, "deepseek")) return DEEPSEEK;
        if (isHost(apiUrl, "bigmodel.cn")) return ZHIPU;
        if (isHost(apiUrl, "volces.com") || isHost(apiUrl, "volcengine.com")) return VOLCENGINE;
        return OPENAI_COMPATIBLE;
    }

    private static String presetUrl(HiveConfig.AIProviderPreset preset) {
        return switch (preset) {
            case DEEPSEEK -> "https://api.deepseek.com/chat/completions";
            case ZHIPU_GLM -> "https://open.bigmodel.cn/api/paas/v4/chat/completions";
            case VOLCENGINE_DOUBAO -> "https://ark.cn-beijing.volces.com/api/v3";
            case OPENAI -> "https://api.openai.com/v1/chat/completions";
            case GOOGLE_GEMINI ->
                    "https://generativelanguage.googleapis.com/v1beta/openai/chat/completions";
            case ALIBABA_QWEN ->
                    "https://dashscope.aliyuncs.com/compatible-mode/v1/chat/completions";
            // currentGlobalTarget never passes AUTO or CUSTOM here; these cases return the
            // configured URL so the switch stays exhaustive.
            case AUTO, CUSTOM -> HiveConfig.API_URL.get();
        };
    }

    private static String presetModel(HiveConfig.AIProviderPreset preset) {
        // Each named preset maps to one fixed model id, matching presetUrl.
        return switch (preset) {
            case DEEPSEEK -> "deepseek-chat";
            case ZHIPU_GLM -> "glm-5.2";
            case VOLCENGINE_DOUBAO -> "doubao-seed-character-260628";
            case OPENAI -> "gpt-5-mini";
            case GOOGLE_GEMINI -> "gemini-3.7-flash";
            case ALIBABA_QWEN -> "qwen-plus";
            case AUTO, CUSTOM -> HiveConfig.MODEL.get();
        };
    }

    /**
     * Checks the fragment as a substring of the lower-cased host, so ark.cn-beijing.volces.com
     * matches volces.com. A URL without a scheme parses with a null host and returns false. An
     * unparseable URL falls back to searching the whole string.
     */
    private static boolean isHost(String apiUrl, String fragment) {
        if (apiUrl == null || apiUrl.isBlank()) return false;
        try {
            String host = URI.create(apiUrl.trim()).getHost();
            return host != null && host.toLowerCase(Locale.ROOT).contains(fragment);
        } catch (Exception ignored) {
            return apiUrl.toLowerCase(Locale.ROOT).contains(fragment);
        }
    }

    private static String systemPrompt() {
        // Reads the reply language from config on every call, so a change applies to the next
        // request.
        return AIStableSystemPrompt.render() + "\n\n"
                + ReplyLanguagePolicy.systemGuidance(HiveConfig.REPLY_LANGUAGE.get());
    }
}
