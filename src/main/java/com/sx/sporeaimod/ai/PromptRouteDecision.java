/*
 * A null route becomes DIALOGUE. The empty check comes first because EnumSet.copyOf throws on an
 * empty collection that is not already an EnumSet. The result is always an immutable copy.
 */
package com.sx.sporeaimod.ai;

import java.util.EnumSet;
import java.util.Set;

public record PromptRouteDecision(AIRequestRoute route, Set<AIActionCapability> capabilities) {
    public PromptRouteDecision {
        route = route == null ? AIRequestRoute.DIALOGUE : route;
        capabilities = capabilities == null || capabilities.isEmpty()
                ? Set.of() : Set.copyOf(EnumSet.copyOf(capabilities));
    }
}
