/*
 * Looks up a mind's request profile for MindAIRequestProfileResolver.
 */
package com.sx.sporeaimod.ai;

import java.util.UUID;

// 心智的请求档位；null 表示不加限制
@FunctionalInterface
public interface MindAIRequestProfilePolicy {
    MindAIRoutingProfileCatalog.RequestProfile profileFor(UUID mindId);
}
