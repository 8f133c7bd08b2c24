/*
 * Per-request options record. Its compact constructor normalizes every value, so each construction
 * path, including the two shorter constructors and the with-methods, yields clamped fields and a
 * non-null telemetry session.
 */
package com.sx.sporeaimod.ai;

import java.util.UUID;

// 单次请求的参数。catalogLimit / catalogCount / reasoningEffort 为 0 表示未设置（目录用默认条数，推理强度按配置）
public record AIRequestOptions(AIRequestRoute route, int maxOutputTokens, int catalogLimit,
                               int catalogCount, int reasoningEffort,
                               TokenUsageLedger.Session telemetrySession, UUID telemetryMind) {
    public AIRequestOptions {
        route = route == null ? AIRequestRoute.ACTION : route;
        maxOutputTokens = Math.max(1, maxOutputTokens);
        catalogLimit = Math.max(0, catalogLimit);
        catalogCount = Math.max(0, catalogCount);
        // Clamped to 0..10, so 15 becomes 10 and -3 becomes 0. maxOutputTokens likewise never
        // drops below 1.
        reasoningEffort = Math.max(0, Math.min(10, reasoningEffort));
        // A missing session is captured from the server ledger when the options are built, not
        // when the request is sent.
        telemetrySession = telemetrySession == null
                ? TokenUsageLedger.SERVER.captureSession() : telemetrySession;
    }

    public AIRequestOptions(AIRequestRoute route, int maxOutputTokens, int catalogLimit,
                            int catalogCount, int reasoningEffort) {
        this(route, maxOutputTokens, catalogLimit, catalogCount, reasoningEffort,
                TokenUsageLedger.SERVER.captureSession(), null);
    }

    public AIRequestOptions(AIRequestRoute route, int maxOutputTokens, int catalogLimit,
                            int catalogCount, int reasoningEffort,
                            TokenUsageLedger.Session telemetrySession) {
        this(route, maxOutputTokens, catalogLimit, catalogCount, reasoningEffort,
                telemetrySession, null);
    }

    /**
     * Returns a copy with the billed mind set. The session is carried over rather than captured
     * again.
     */
    public AIRequestOptions withTelemetryMind(UUID mindId) {
        return new AIRequestOptions(route, maxOutputTokens, catalogLimit, catalogCount,
                reasoningEffort, telemetrySession, mindId);
    }

    /**
     * A negative count passed here is raised to 0 by the compact constructor.
     */
    public AIRequestOptions withCatalogCount(int count) {
        return new AIRequestOptions(route, maxOutputTokens, catalogLimit, count,
                reasoningEffort, telemetrySession, telemetryMind);
    }
}
