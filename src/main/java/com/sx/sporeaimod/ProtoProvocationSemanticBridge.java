package com.sx.sporeaimod;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.WishIntentGuard;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

// Links a player's chat line to the model's verdict on it: a line the model (or, without a verdict, the local
// keyword check) judges a provocation makes the Proto send units after the player.
public final class ProtoProvocationSemanticBridge {
    static final long PENDING_MILLIS = 120_000L;
    /**
     * There is one pending line per player. A newer chat line replaces the older one before it is
     * judged.
     */
    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    private record Pending(ServerPlayer player, UUID mindId, String text, boolean fallback, long createdAt) {
    }

    private ProtoProvocationSemanticBridge() {
    }

    public static void beginChat(ServerPlayer player, UUID activeMind, String text, boolean localProvocationFallback) {
        if (player == null || activeMind == null || text == null || text.isBlank()) return;
        // The text is stripped so that it can be found inside the prompt, which carries the line.
        PENDING.put(player.getUUID(), new Pending(player, activeMind, text.strip(), localProvocationFallback,
                System.currentTimeMillis()));
    }

    // Called on the AI worker thread for every answer; only an answer to a prompt carrying the pending line counts.
    public static void recordModelDecision(UUID mindId, String prompt, String response) {
        if (prompt == null) return;
        long now = System.currentTimeMillis();
        // Lines older than two minutes are dropped before matching, so a late answer cannot
        // trigger on them.
        PENDING.values().removeIf(pending -> now - pending.createdAt() > PENDING_MILLIS);
        for (Map.Entry<UUID, Pending> entry : PENDING.entrySet()) {
            Pending pending = entry.getValue();
            // A null mindId matches a pending line of any mind.
            if ((mindId != null && !mindId.equals(pending.mindId())) || !prompt.contains(pending.text())) continue;
            // The remove succeeds only if the entry is unchanged. If another answer took it or a
            // new line replaced it, this answer stops, so a line triggers at most once.
            if (!PENDING.remove(entry.getKey(), pending)) return;
            Boolean verdict = verdict(response);
            // An explicit verdict overrides the local keyword result. The fallback is used only
            // when the reply gives no usable verdict.
            if (verdict != null ? verdict : pending.fallback()) {
                ServerPlayer player = pending.player();
                // Pursuit runs on the server thread. The removed-player and human-state checks
                // happen there, at run time.
                player.server.execute(() -> {
                    boolean human = HiveWorldData.get(player.server.overworld()).getMetaState(pending.mindId()) == MetamorphosisManager.STATE_HUMAN;
                    if (!player.isRemoved() && !human) {
                        ProtoHostilePursuitService.requestProvocation(player, pending.mindId());
                    }
                });
            }
            // Each answer handles at most one pending line.
            return;
        }
    }

    // The reply's "provocation" field: PROVOKED/true or NONE/false; null when the reply gives none.
    static Boolean verdict(String response) {
        JsonObject json = WishIntentGuard.jsonObject(response);
        JsonElement value = json == null ? null : json.get("provocation");
        if (value == null || !value.isJsonPrimitive()) return null;
        String text = value.getAsString().strip().toUpperCase(Locale.ROOT);
        if (text.equals("PROVOKED") || text.equals("TRUE") || text.equals("YES")) return true;
        // An empty value counts as no provocation. An unknown word returns null, which leaves the
        // decision to the local fallback.
        if (text.equals("NONE") || text.equals("FALSE") || text.equals("NO") || text.isEmpty()) return false;
        return null;
    }

    public static void clearAll() {
        PENDING.clear();
    }

    public static void clearMind(UUID mindId) {
        PENDING.values().removeIf(pending -> pending.mindId().equals(mindId));
    }

    public static void clearPlayer(UUID playerId) {
        if (playerId != null) PENDING.remove(playerId);
    }
}
