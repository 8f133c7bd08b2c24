/*
 * Tracks pending stand-down offers in memory, keyed by the mind pair and the offering player, and
 * turns two matching offers into a truce through the Authority. registerStandDown checks that the
 * feature is enabled, the pair is valid, neither mind is archived and the pair is in conflict. It
 * then drops expired offers and either completes a match from the other side's player or stores
 * its own offer. The offers sit in a plain HashMap with no locking.
 */
package com.sx.sporeaimod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

// Runtime bookkeeping of chat stand-downs: one side stands down, the other side's player agrees, CONFLICT→TRUCE.
public final class MindCeasefireService {
    /**
     * 2400 ticks is two minutes at 20 ticks per second.
     */
    static final long PENDING_TICKS = 2_400L;

    /**
     * Supplies world state and performs the truce, so this class holds only the pending offers.
     */
    public interface Authority {
        boolean enabled();

        UUID activeMindForPlayer(UUID playerId);

        boolean archived(UUID mindId);

        MindRelationState relationState(UUID first, UUID second);

        boolean applyMutualCeasefire(UUID first, UUID second, UUID playerId, long now);
    }

    public enum Result {
        DISABLED,
        NO_CONFLICT,
        AMBIGUOUS,
        ARCHIVED,
        ACCEPTED_ONE_SIDE,
        TRUCE_STARTED
    }

    private record PendingKey(String pairKey, UUID playerId) {
    }

    private record Pending(UUID mindId, long expiresAt) {
    }

    private final Authority authority;
    private final Map<PendingKey, Pending> pending = new HashMap<>();

    public MindCeasefireService(Authority authority) {
        this.authority = authority;
    }

    public Result registerStandDown(UUID playerId, UUID activeMind, UUID opponentMind, long now) {
        if (!authority.enabled()) return Result.DISABLED;
        String pairKey = MindConflictRules.pairKey(activeMind, opponentMind);
        // A null player, or a blank pair key from MindConflictRules, is AMBIGUOUS.
        if (playerId == null || pairKey.isBlank()) return Result.AMBIGUOUS;
        if (authority.archived(activeMind) || authority.archived(opponentMind)) return Result.ARCHIVED;
        if (authority.relationState(activeMind, opponentMind) != MindRelationState.CONFLICT) {
            // Once the pair is out of conflict, any leftover offers for it are discarded.
            removePair(pairKey);
            return Result.NO_CONFLICT;
        }
        // An offer expires only when now is past expiresAt, so at exactly expiresAt it still
        // counts.
        pending.values().removeIf(entry -> now > entry.expiresAt());
        for (Map.Entry<PendingKey, Pending> entry : pending.entrySet()) {
            UUID otherPlayer = entry.getKey().playerId();
            // A match needs the same pair, a different player, that player's offer made for the
            // opponent mind, and that player still active on that mind.
            if (!pairKey.equals(entry.getKey().pairKey()) || playerId.equals(otherPlayer)
                    || !opponentMind.equals(entry.getValue().mindId())
                    || !opponentMind.equals(authority.activeMindForPlayer(otherPlayer))) continue;
            // The other side already stood down and its player still speaks for it.
            if (!authority.applyMutualCeasefire(activeMind, opponentMind, playerId, now)) {
                // If the Authority refuses, this player's offer is not stored and the other side's
                // offer stays pending.
                return Result.NO_CONFLICT;
            }
            removePair(pairKey);
            return Result.TRUCE_STARTED;
        }
        // A repeat offer by the same player for the same pair replaces the earlier one and
        // restarts its timer: at now 1000 it expires at 3400.
        pending.put(new PendingKey(pairKey, playerId), new Pending(activeMind, now + PENDING_TICKS));
        return Result.ACCEPTED_ONE_SIDE;
    }

    public void clearMind(UUID mindId) {
        if (mindId == null) return;
        String id = mindId.toString();
        Iterator<PendingKey> keys = pending.keySet().iterator();
        while (keys.hasNext()) {
            // Matches by whether the pair key contains the mind's UUID string.
            if (keys.next().pairKey().contains(id)) keys.remove();
        }
    }

    public void clearPlayer(UUID playerId) {
        // Removes only the offers made by this player. Offers from others for the same pairs
        // remain.
        if (playerId != null) pending.keySet().removeIf(key -> playerId.equals(key.playerId()));
    }

    public void clearAll() {
        pending.clear();
    }

    private void removePair(String pairKey) {
        pending.keySet().removeIf(key -> pairKey.equals(key.pairKey()));
    }
}
