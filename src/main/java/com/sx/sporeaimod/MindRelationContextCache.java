package com.sx.sporeaimod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Relation facts per mind, built on the server thread and read by the AI threads; memory only.
public final class MindRelationContextCache {
    private static final Map<UUID, String> FACTS = new ConcurrentHashMap<>();

    private MindRelationContextCache() {
    }

    public static void put(UUID mindId, String facts) {
        if (mindId == null) return;
        // Blank facts remove the entry, so get returns "" rather than stale text.
        if (facts == null || facts.isBlank()) {
            FACTS.remove(mindId);
        } else {
            FACTS.put(mindId, facts);
        }
    }

    public static String get(UUID mindId) {
        // Never returns null; unknown or null ids give "".
        return mindId == null ? "" : FACTS.getOrDefault(mindId, "");
    }

    public static void clearMind(UUID mindId) {
        if (mindId != null) FACTS.remove(mindId);
    }

    public static void clearAll() {
        FACTS.clear();
    }
}
