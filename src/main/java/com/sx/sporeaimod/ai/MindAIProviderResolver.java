/*
 * Asks the policy for a mind's target and keeps the global one when there is no mind ID, no
 * policy, a failing lookup or an incomplete result.
 */
package com.sx.sporeaimod.ai;

import java.util.UUID;

// 心智有完整的独立 AI 配置时用它，否则回落到全局目标
public final class MindAIProviderResolver {
    private final MindAIProviderPolicy policy;

    public MindAIProviderResolver(MindAIProviderPolicy policy) {
        this.policy = policy;
    }

    public AIProviderTarget resolve(UUID mindId, AIProviderTarget global) {
        if (mindId == null || policy == null) return global;
        AIProviderTarget own;
        try {
            own = policy.targetFor(mindId);
        } catch (RuntimeException e) {
            return global;
        }
        return complete(own) ? own : global;
    }

    public static boolean complete(AIProviderTarget target) {
        // All four fields must be non-blank. A null field counts as blank too, since
        // AIProviderTarget stores null as an empty string.
        return target != null && !target.providerPreset().isBlank() && !target.apiUrl().isBlank()
                && !target.apiKey().isBlank() && !target.model().isBlank();
    }
}
