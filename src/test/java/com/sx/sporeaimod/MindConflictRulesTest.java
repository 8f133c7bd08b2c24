/*
 * Exercises the relation state machine between two minds: tension and jealousy values, event
 * application with rate limiting, ticks that decay values and end timed states, truces, and a
 * ceasefire service that needs both sides to stand down. Within each test one MindRelationRecord
 * is changed step by step, so every assertion depends on the calls before it. The apply helper
 * routes events through the shared enabled TUNING; a few calls build a variant with the system
 * disabled or a different intensity.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import com.sx.sporeaimod.MindCeasefireService.Result;
import com.sx.sporeaimod.MindRelationEvent.Type;

class MindConflictRulesTest {
    static final UUID A = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    static final UUID B = UUID.fromString("00000000-0000-0000-0000-00000000000b");
    /**
     * Shared settings with the system enabled and intensity 1.0, used by apply() and by most
     * tick() calls.
     */
    static final MindConflictTuning TUNING = tuning(true, 1.0D);
    /**
     * Base game time; later events are given as tick offsets from it.
     */
    static final long T0 = 10_000L;

    static MindConflictTuning tuning(boolean enabled, double intensity) {
        // Only the first value (enabled) and the sixth (intensity) vary between callers. All other
        // positional settings are fixed here for every test.
        return new MindConflictTuning(enabled, true, true, true, true, intensity, 32, 64, 2.0D, 5.0D, 60, 85, 5.0D);
    }

    static boolean apply(MindRelationRecord r, Type type, UUID source, UUID target, long now) {
        // Wraps the event with no extra id in its fourth field. The boolean result reports whether
        // the rules accepted the event.
        return MindConflictRules.applyEvent(r, new MindRelationEvent(type, source, target, null, now), TUNING);
    }

    @Test
    void pairKeyIsOrderFreeAndOnlyConflictOrHostileBorderDefenseAllowsAttack() {
        // The key ignores argument order, and it is empty for a mind paired with itself or for a
        // null id.
        assertEquals(MindConflictRules.pairKey(A, B), MindConflictRules.pairKey(B, A));
        assertEquals("", MindConflictRules.pairKey(A, A));
        assertEquals("", MindConflictRules.pairKey(null, B));
        // Attack is allowed in CONFLICT, or in HOSTILE only with the final flag true. It is never
        // allowed in TRUCE, against oneself, or with a null id.
        assertTrue(MindConflictRules.canAttack(A, B, MindRelationState.CONFLICT, false));
        assertTrue(MindConflictRules.canAttack(A, B, MindRelationState.HOSTILE, true));
        assertFalse(MindConflictRules.canAttack(A, B, MindRelationState.HOSTILE, false));
        assertFalse(MindConflictRules.canAttack(A, B, MindRelationState.TRUCE, true));
        assertFalse(MindConflictRules.canAttack(A, A, MindRelationState.CONFLICT, true));
        assertFalse(MindConflictRules.canAttack(null, B, MindRelationState.CONFLICT, true));
    }

    @Nested
    class Transitions {
        @Test
        void tensionGivesUneasyHostilityNeedsAnAttackAndWarAQualifyingEvent() {
            MindRelationRecord r = new MindRelationRecord(A, B);
            r.setTension(80.0D);
            // A tension of 80 alone lifts the state to UNEASY on the next tick; hostility still
            // needs an event.
            MindConflictRules.tick(r, TUNING, T0, 40L);
            assertEquals(MindRelationState.UNEASY, r.state());
            assertTrue(apply(r, Type.UNIT_ATTACK, A, B, T0));
            assertEquals(MindRelationState.HOSTILE, r.state());
            // After A attacks B, the value read as attitudeToward(B, A) turns negative.
            assertTrue(r.attitudeToward(B, A) < 0.0D);
            assertTrue(apply(r, Type.UNIT_KILL, A, B, T0 + 20L));
            assertEquals(MindRelationState.CONFLICT, r.state());
            // The kill qualifies the pair for war until the event time plus
            // WAR_QUALIFICATION_TICKS, here T0 + 20 + that constant.
            assertEquals(T0 + 20L + MindConflictRules.WAR_QUALIFICATION_TICKS, r.warQualifiedUntil());
        }

        @Test
        void unitAttacksAreRateLimitedAndADisabledSystemFreezes() {
            MindRelationRecord r = new MindRelationRecord(A, B);
            assertTrue(apply(r, Type.UNIT_ATTACK, A, B, T0));
            // A second unit attack 5 ticks after the first is rejected by the rate limit.
            assertFalse(apply(r, Type.UNIT_ATTACK, A, B, T0 + 5L));
            // With the system disabled, even a destroyed core is rejected and leaves no record, so
            // only the first attack counts as a major event.
            assertFalse(MindConflictRules.applyEvent(r,
                    new MindRelationEvent(Type.CORE_DESTROYED, A, B, null, T0 + 40L), tuning(false, 1.0D)));
            assertEquals(1, r.majorEvents().size());
        }

        @Test
        void decayAndConflictTimeoutReturnToNeutral() {
            MindRelationRecord r = new MindRelationRecord(A, B);
            r.setTension(100.0D);
            apply(r, Type.CORE_DESTROYED, A, B, T0);
            // 1200 elapsed ticks remove exactly 2 tension points (100 to 98), which is not enough
            // to leave CONFLICT.
            MindConflictRules.tick(r, TUNING, T0 + 1_200L, 1_200L);
            assertEquals(98.0D, r.tension(), 1e-9);
            assertEquals(MindRelationState.CONFLICT, r.state());
            // Reaching the conflict timeout returns the pair to NEUTRAL, and tension ends below
            // the uneasy threshold.
            MindConflictRules.tick(r, TUNING, T0 + TUNING.conflictTimeoutTicks(), 40L);
            assertEquals(MindRelationState.NEUTRAL, r.state());
            assertTrue(r.tension() < TUNING.uneasyThreshold());
        }

        @Test
        void jealousyFromAttentionScalesWithIntensityAndFadesSlowly() {
            MindRelationRecord r = new MindRelationRecord(A, B);
            // A is the favoured mind, B the jealous one; the caller passes capped jealousy / 10 as intensity.
            MindConflictRules.applyEvent(r, new MindRelationEvent(Type.PLAYER_SIDED, A, B, UUID.randomUUID(), T0),
                    tuning(true, 1.5D));
            assertEquals(15.0D, r.jealousyToward(B, A), 1e-9);
            assertEquals(0.0D, r.jealousyToward(A, B), 1e-9);
            MindConflictRules.tick(r, TUNING, T0 + 1_200L, 1_200L);
            assertEquals(14.0D, r.jealousyToward(B, A), 1e-9);
        }
    }

    @Nested
    class Truce {
        @Test
        void ceasefireTurnsOnlyConflictIntoTruceUntilItExpiresOrIsBroken() {
            MindRelationRecord r = new MindRelationRecord(A, B);
            r.setTension(90.0D);
            apply(r, Type.UNIT_ATTACK, A, B, T0);
            // Attacking at tension 90 makes the pair HOSTILE, and a ceasefire is refused there. It
            // only takes effect once the mind girl attack has escalated the pair to CONFLICT.
            assertFalse(apply(r, Type.MUTUAL_CEASEFIRE, A, B, T0 + 20L));
            apply(r, Type.MIND_GIRL_ATTACK, A, B, T0 + 40L);
            assertTrue(apply(r, Type.MUTUAL_CEASEFIRE, A, B, T0 + 60L));
            assertEquals(MindRelationState.TRUCE, r.state());
            // A core attack during the truce does not break it.
            apply(r, Type.CORE_ATTACK, A, B, T0 + 100L);
            assertEquals(MindRelationState.TRUCE, r.state());
            // Once truceUntil has passed, the pair falls back to HOSTILE rather than NEUTRAL.
            MindConflictRules.tick(r, TUNING, r.truceUntil() + 1L, 40L);
            assertEquals(MindRelationState.HOSTILE, r.state());
            // A truce started directly by reason string can be ended by either side's BREAK_TRUCE,
            // which here returns the pair straight to CONFLICT.
            MindConflictRules.startTruce(r, TUNING, "ADMIN_OVERRIDE", A, B, null, T0 + 7_000L);
            apply(r, Type.BREAK_TRUCE, B, A, T0 + 7_020L);
            assertEquals(MindRelationState.CONFLICT, r.state());
        }
    }

    @Nested
    class Ceasefire {
        final MindRelationRecord relation = new MindRelationRecord(A, B);
        final Map<UUID, UUID> active = new HashMap<>();
        final Set<UUID> archived = new HashSet<>();
        final UUID p1 = UUID.randomUUID(), p2 = UUID.randomUUID();
        boolean enabled = true;
        /**
         * The authority reads the fields above, so each test steers the service by changing
         * active, archived, enabled and relation. Ceasefires go through apply(), so the real rules
         * decide whether a truce starts.
         */
        final MindCeasefireService service = new MindCeasefireService(new MindCeasefireService.Authority() {
            public boolean enabled() { return enabled; }
            public UUID activeMindForPlayer(UUID playerId) { return active.get(playerId); }
            public boolean archived(UUID mindId) { return archived.contains(mindId); }
            public MindRelationState relationState(UUID first, UUID second) { return relation.state(); }
            public boolean applyMutualCeasefire(UUID first, UUID second, UUID playerId, long now) {
                return apply(relation, Type.MUTUAL_CEASEFIRE, first, second, now);
            }
        });

        @Test
        void bothSidesStandingDownStartsATruce() {
            active.putAll(Map.of(p1, A, p2, B));
            // No stand-down is taken before the pair is in conflict.
            assertEquals(Result.NO_CONFLICT, service.registerStandDown(p1, A, B, T0));
            relation.setTension(95.0D);
            apply(relation, Type.CORE_ATTACK, A, B, T0);
            // The pair is in conflict after tension 95 plus a core attack, so one side's vote is
            // now held.
            assertEquals(Result.ACCEPTED_ONE_SIDE, service.registerStandDown(p1, A, B, T0));
            active.put(p1, B); // a rebound player no longer speaks for A
            assertEquals(Result.ACCEPTED_ONE_SIDE, service.registerStandDown(p2, B, A, T0 + 20L));
            active.put(p1, A);
            // The truce starts only once p1 again speaks for A while B's vote from p2 is still
            // held.
            assertEquals(Result.TRUCE_STARTED, service.registerStandDown(p1, A, B, T0 + 40L));
            assertEquals(MindRelationState.TRUCE, relation.state());
            // In a truce the pair is no longer in conflict, so further stand-downs are refused.
            assertEquals(Result.NO_CONFLICT, service.registerStandDown(p2, B, A, T0 + 60L));
        }

        @Test
        void badPairsArchivedMindsAndADisabledSystemAreRefused() {
            // Naming the same mind on both sides is refused as ambiguous.
            assertEquals(Result.AMBIGUOUS, service.registerStandDown(p1, A, A, T0));
            archived.add(B);
            assertEquals(Result.ARCHIVED, service.registerStandDown(p1, A, B, T0));
            enabled = false;
            // B is still archived here, yet DISABLED is reported, so the enabled check runs before
            // the archive check.
            assertEquals(Result.DISABLED, service.registerStandDown(p1, A, B, T0));
        }
    }
}
