/*
 * Applies a mind's request profile to request options, asking the policy on each call. It returns
 * the base options unchanged when the lookup throws.
 */
package com.sx.sporeaimod.ai;

import java.util.UUID;

// 按心智的请求档位压低输出上限；路线、会话与计费心智保持不变
public final class MindAIRequestProfileResolver {
    private final MindAIRequestProfilePolicy policy;

    public MindAIRequestProfileResolver(MindAIRequestProfilePolicy policy) {
        this.policy = policy;
    }

    public AIRequestOptions resolve(UUID mindId, AIRequestOptions base) {
        if (mindId == null || policy == null || base == null) return base;
        MindAIRoutingProfileCatalog.RequestProfile profile;
        try {
            profile = policy.profileFor(mindId);
        } catch (RuntimeException e) {
            return base;
        }
        int cap = profile == null ? 0 : profile.maxOutputTokensCap();
        // The cap only lowers the limit. With a cap of 800, a 2000-token limit becomes 800 while a
        // 500-token limit stays 500; a cap of 0 means no cap.
        if (cap <= 0 || base.maxOutputTokens() <= cap) return base;
        return new AIRequestOptions(base.route(), cap, base.catalogLimit(), base.catalogCount(),
                base.reasoningEffort(), base.telemetrySession(), base.telemetryMind());
    }
}
