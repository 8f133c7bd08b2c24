/*
 * Keeps an in-memory list of attention marks (player, mind, kind, game time) in one shared global
 * instance and turns them into jealousy amounts for one player at a time. record only appends
 * marks. computeJealousy prunes old marks, sums each eligible mind's weighted marks, picks the
 * most attended mind and reports the gap for each other mind. All methods that touch marks are
 * synchronized on the instance.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// Who paid attention to which mind lately (in memory only). A mind that a player neglects in favour of
// another grows jealous of the favoured one.
public final class MindAttentionTracker {
    /**
     * 1200 ticks is one minute at Minecraft's 20 ticks per second.
     */
    static final long WINDOW_TICKS = 1200L;
    static final double MAX_JEALOUSY = 10.0D;
    private static final MindAttentionTracker GLOBAL = new MindAttentionTracker();

    /**
     * A wish counts as two chats and a protection as three.
     */
    public enum AttentionKind {
        CHAT(1.0D),
        WISH(2.0D),
        PROTECTED(3.0D);

        final double weight;

        AttentionKind(double weight) {
            this.weight = weight;
        }
    }

    public record JealousyDelta(UUID jealousMindId, UUID jealousOf, double jealousyDelta) {
    }

    private record Mark(UUID playerId, UUID mindId, AttentionKind kind, long gameTime) {
    }

    private final List<Mark> marks = new ArrayList<>();

    public static MindAttentionTracker global() {
        return GLOBAL;
    }

    public synchronized void record(UUID playerId, UUID mindId, AttentionKind kind, long gameTime) {
        if (playerId == null || mindId == null || kind == null) return;
        marks.add(new Mark(playerId, mindId, kind, gameTime));
    }

    public synchronized void clearAll() {
        marks.clear();
    }

    public synchronized void clearMind(UUID mindId) {
        marks.removeIf(mark -> mark.mindId().equals(mindId));
    }

    // One delta per neglected mind: how far its attention in the window fell behind the most attended mind.
    public synchronized Map<UUID, JealousyDelta> computeJealousy(UUID playerId, Set<UUID> eligibleMindIds, long now) {
        // Pruning happens only here and covers every player's marks. A mark exactly 1200 ticks
        // old, or one with a game time after now, is dropped.
        marks.removeIf(mark -> now - mark.gameTime() >= WINDOW_TICKS || mark.gameTime() > now);
        Map<UUID, JealousyDelta> result = new LinkedHashMap<>();
        // At least two eligible minds are needed to compare, and pruning has already run before
        // this return.
        if (playerId == null || eligibleMindIds == null || eligibleMindIds.size() < 2) return result;
        Map<UUID, Double> score = new HashMap<>();
        for (UUID mindId : eligibleMindIds) score.put(mindId, 0.0D);
        for (Mark mark : marks) {
            // Marks from other players, or for minds outside the eligible set, are ignored.
            if (mark.playerId().equals(playerId) && score.containsKey(mark.mindId())) {
                score.merge(mark.mindId(), mark.kind().weight, Double::sum);
            }
        }
        UUID favoured = null;
        // Equal scores go to the smaller UUID by compareTo, so the favoured mind does not depend
        // on HashMap order.
        for (UUID mindId : score.keySet()) {
            if (favoured == null || score.get(mindId) > score.get(favoured)
                    || (score.get(mindId).equals(score.get(favoured)) && mindId.compareTo(favoured) < 0)) {
                favoured = mindId;
            }
        }
        double top = score.get(favoured);
        // If no eligible mind got attention, nobody is jealous.
        if (top <= 0.0D) return result;
        for (Map.Entry<UUID, Double> entry : score.entrySet()) {
            double gap = top - entry.getValue();
            if (gap > 0.0D) {
                // Example: A scores 5 (two wishes and a chat), B 1, C 0. A is favoured, B gets 4
                // and C gets 5. A gap of 14 would be capped at 10, and minds tied with the top get
                // no entry.
                result.put(entry.getKey(), new JealousyDelta(entry.getKey(), favoured, Math.min(MAX_JEALOUSY, gap)));
            }
        }
        return result;
    }
}
