package com.sx.sporeaimod.ai;

import java.util.EnumSet;
import java.util.Set;

// PromptRouter 的结论：请求走哪条路由，玩家明确要了哪些动作
public record PromptRouteDecision(AIRequestRoute route, Set<AIActionCapability> capabilities) {
    public PromptRouteDecision {
        route = route == null ? AIRequestRoute.DIALOGUE : route;
        capabilities = capabilities == null || capabilities.isEmpty()
                ? Set.of() : Set.copyOf(EnumSet.copyOf(capabilities));
    }
}
