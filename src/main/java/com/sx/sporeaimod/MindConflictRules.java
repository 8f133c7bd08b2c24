/*
 * Pure rules for the relation between two minds: whether a unit may attack, how a relation event
 * moves a pair's tension, territorial pressure, attitude and jealousy, and how elapsed time decays
 * them. applyEvent and tick both mutate a MindRelationRecord and then call updateState.
 * updateState asks nextState for the state implied by the record's current values and game time,
 * and applies the side effects of a transition. Both methods report whether the state, a history
 * entry, or one of the values they read beforehand changed.
 */
package com.sx.sporeaimod;

import java.util.UUID;

public final class MindConflictRules {
    /**
     * An event that qualifies for war keeps the pair eligible for CONFLICT for 1800 ticks, which
     * is 1.5 minutes at the 1200 ticks per minute below.
     */
    static final long WAR_QUALIFICATION_TICKS = 1_800L;
    /**
     * Minimum gap between counted UNIT_ATTACK events of one pair. Faster hits are dropped before
     * any value moves.
     */
    static final long UNIT_ATTACK_INTERVAL_TICKS = 20L;
    /**
     * Window of 600 ticks (half a minute) in which a repeated act by the same source is merged
     * into its earlier history entry.
     */
    static final long MAJOR_EVENT_MERGE_TICKS = 600L;
    static final double TICKS_PER_MINUTE = 1200.0D;

    private MindConflictRules() {
    }

    // Order-independent key of a pair; blank for a missing or identical id.
    public static String pairKey(UUID a, UUID b) {
        if (a == null || b == null || a.equals(b)) return "";
        String first = a.toString();
        String second = b.toString();
        // Comparing the two strings makes (a, b) and (b, a) give the same key. For example, ids
        // starting "1" and "f" yield "1…:f…" whichever is passed first.
        return first.compareTo(second) <= 0 ? first + ":" + second : second + ":" + first;
    }

    // A unit without a mind has no relation, so the relation never lets it attack.
    public static boolean canAttack(UUID sourceMind, UUID targetMind,
                                    MindRelationState state, boolean borderDefense) {
        if (sourceMind == null || targetMind == null || sourceMind.equals(targetMind)) return false;
        // && binds tighter than ||, so CONFLICT always allows an attack, HOSTILE only with border
        // defense on, and any other state never does.
        return state == MindRelationState.CONFLICT
                || state == MindRelationState.HOSTILE && borderDefense;
    }

    // Applies one event to the record of its pair; false when nothing persisted changed.
    public static boolean applyEvent(MindRelationRecord record, MindRelationEvent event,
                                     MindConflictTuning tuning) {
        if (record == null || event == null || event.type() == null
                || tuning == null || !tuning.enabled()) return false;
        UUID source = event.sourceMindId();
        UUID target = event.targetMindId();
        // Both ids must be the record's two minds and must differ.
        if (source == null || source.equals(target)
                || !record.involves(source) || !record.involves(target)) return false;
        MindRelationEvent.Type type = event.type();
        long now = event.gameTime();
        // Negative intensity is clamped to zero. At zero, the numeric values stay put, but
        // hostility time and war qualification are still stamped.
        double scale = Math.max(0.0D, tuning.intensity());
        // A ceasefire only works during CONFLICT. It starts a truce, halves tension (for example
        // 80 becomes 40), and shifts both directions of attitude, unlike other events.
        if (type == MindRelationEvent.Type.MUTUAL_CEASEFIRE) {
            if (record.state() != MindRelationState.CONFLICT) return false;
            // startTruce adds its history entry directly, bypassing the merge window of
            // recordMajorEvent.
            startTruce(record, tuning, type.name(), source, target, event.playerId(), now);
            record.setTension(record.tension() / 2.0D);
            record.setAttitudeToward(source, target,
                    record.attitudeToward(source, target) + type.attitude * scale);
            record.setAttitudeToward(target, source,
                    record.attitudeToward(target, source) + type.attitude * scale);
            return true;
        }
        if (type == MindRelationEvent.Type.INTRUSION && !tuning.territoryEnabled()) return false;
        if (type == MindRelationEvent.Type.UNIT_ATTACK) {
            // Attack throttle: if the last counted attack was at tick 100, an attack at 115
            // returns false and one at 120 counts and moves the stamp.
            if (now - record.lastUnitAttackTick < UNIT_ATTACK_INTERVAL_TICKS) return false;
            record.lastUnitAttackTick = now;
        }
        if (type == MindRelationEvent.Type.BREAK_TRUCE) {
            // Clearing the deadline before the truce test below means a broken truce no longer
            // blocks war qualification, and nextState can leave TRUCE in this same call.
            record.setTruceUntil(0L);
        }
        // While a truce is active, qualifying events do not extend war eligibility.
        boolean truce = record.state() == MindRelationState.TRUCE && now < record.truceUntil();
        // These values are captured before mutation so the return value can detect any change.
        double tension = record.tension();
        double territory = record.territorialPressure();
        // Only the target-to-source direction of attitude and jealousy is changed by an ordinary
        // event, never the reverse.
        double attitude = record.attitudeToward(target, source);
        double jealousy = record.jealousyToward(target, source);
        long qualified = record.warQualifiedUntil();
        long hostile = record.lastHostileTick();

        record.setTension(tension + type.tension * scale);
        record.setAttitudeToward(target, source, attitude + type.attitude * scale);
        if (tuning.territoryEnabled()) {
            record.setTerritorialPressure(territory + type.territory * scale);
        }
        if (tuning.jealousyEnabled()) {
            record.setJealousyToward(target, source, jealousy + type.jealousy * scale);
        }
        if (type.hostile) record.setLastHostileTick(now);
        if (type.qualifiesWar && !truce) {
            // max keeps a later deadline already set. For example, a deadline of 5000 and an event
            // at 2000 (giving 3800) leave 5000.
            record.setWarQualifiedUntil(Math.max(qualified, now + WAR_QUALIFICATION_TICKS));
        }
        // The history entry is added before the state update, so it is kept whatever state
        // results.
        boolean recorded = recordMajorEvent(record, new MajorRelationEvent(
                type.name(), source, target, event.playerId(), now));
        boolean stateChanged = updateState(record, tuning, now);
        return stateChanged || recorded
                || record.tension() != tension
                || record.territorialPressure() != territory
                || record.attitudeToward(target, source) != attitude
                || record.jealousyToward(target, source) != jealousy
                || record.warQualifiedUntil() != qualified
                || record.lastHostileTick() != hostile;
    }

    // Decay over elapsed ticks, then conflict timeout, truce expiry and thresholds.
    public static boolean tick(MindRelationRecord record, MindConflictTuning tuning,
                               long now, long elapsedTicks) {
        if (record == null || tuning == null || !tuning.enabled() || elapsedTicks <= 0L) return false;
        // Decay is per minute, scaled to the elapsed ticks. For example, a rate of 10 over 600
        // ticks gives 5, so tension and pressure drop by 5 and each jealousy by 2.5. A negative
        // rate is treated as zero.
        double decay = Math.max(0.0D, tuning.tensionDecayPerMinute()) * elapsedTicks / TICKS_PER_MINUTE;
        UUID first = record.firstMindId();
        UUID second = record.secondMindId();
        double tension = record.tension();
        double territory = record.territorialPressure();
        double firstJealousy = record.jealousyToward(first, second);
        double secondJealousy = record.jealousyToward(second, first);
        // No lower bound is applied here before the values are written.
        record.setTension(tension - decay);
        record.setTerritorialPressure(territory - decay);
        // Jealousy lingers: it fades at half the tension rate.
        record.setJealousyToward(first, second, firstJealousy - decay / 2.0D);
        record.setJealousyToward(second, first, secondJealousy - decay / 2.0D);
        // updateState runs even when decay is zero, so conflict timeout and truce expiry still
        // advance with time alone.
        boolean stateChanged = updateState(record, tuning, now);
        return stateChanged
                || record.tension() != tension
                || record.territorialPressure() != territory
                || record.jealousyToward(first, second) != firstJealousy
                || record.jealousyToward(second, first) != secondJealousy;
    }

    /**
     * Checks run in priority order. An active truce holds. HOSTILE or CONFLICT with no recent
     * hostility falls to NEUTRAL. CONFLICT otherwise stays. Then CONFLICT, HOSTILE and UNEASY are
     * tested by threshold, else NEUTRAL. An expired TRUCE falls through to the threshold tests.
     */
    static MindRelationState nextState(MindRelationRecord record, MindConflictTuning tuning, long now) {
        MindRelationState state = record.state();
        if (state == MindRelationState.TRUCE && now < record.truceUntil()) return state;
        // A last hostile tick of 0 counts as never hostile. With a timeout of 6000 and hostility
        // at tick 1000, tick 6999 is still recent and 7000 is not.
        boolean recentHostility = record.lastHostileTick() > 0L
                && now - record.lastHostileTick() < tuning.conflictTimeoutTicks();
        if ((state == MindRelationState.HOSTILE || state == MindRelationState.CONFLICT)
                && !recentHostility) return MindRelationState.NEUTRAL;
        // CONFLICT does not fall by tension: only the timeout above or a ceasefire truce ends it.
        if (state == MindRelationState.CONFLICT) return state;
        double tension = record.tension();
        // War needs all three conditions at once: recent hostility, tension at or above the war
        // threshold, and an unexpired qualification.
        if (recentHostility && tension >= tuning.warThreshold()
                && now < record.warQualifiedUntil()) return MindRelationState.CONFLICT;
        if (recentHostility && tension >= tuning.hostileThreshold()) return MindRelationState.HOSTILE;
        if (tension >= tuning.uneasyThreshold()) return MindRelationState.UNEASY;
        return MindRelationState.NEUTRAL;
    }

    static boolean updateState(MindRelationRecord record, MindConflictTuning tuning, long now) {
        MindRelationState previous = record.state();
        MindRelationState next = nextState(record, tuning, now);
        // An unchanged state returns false with no side effects.
        if (next == previous) return false;
        if (next == MindRelationState.NEUTRAL
                && (previous == MindRelationState.HOSTILE || previous == MindRelationState.CONFLICT)) {
            // The timeout means the quarrel has cooled down: back to a calm neutral.
            record.setTension(Math.min(record.tension(), tuning.uneasyThreshold() / 2.0D));
            record.setWarQualifiedUntil(0L);
        }
        // Entering CONFLICT cancels any pending truce deadline.
        if (next == MindRelationState.CONFLICT) record.setTruceUntil(0L);
        record.setState(next);
        record.setLastStateChangeTick(now);
        return true;
    }

    /**
     * Forces TRUCE until now plus the minimum truce length and clears war qualification, so a
     * fresh qualifying event is needed after the truce.
     */
    static void startTruce(MindRelationRecord record, MindConflictTuning tuning, String reason,
                           UUID source, UUID target, UUID actor, long now) {
        record.setState(MindRelationState.TRUCE);
        record.setTruceUntil(now + tuning.truceMinimumTicks());
        record.setWarQualifiedUntil(0L);
        record.setLastStateChangeTick(now);
        record.addMajorEvent(new MajorRelationEvent(reason, source, target, actor, now));
    }

    // Repeats of the same act by the same side within the merge window stay one history entry.
    private static boolean recordMajorEvent(MindRelationRecord record, MajorRelationEvent event) {
        for (MajorRelationEvent known : record.majorEvents()) {
            // A match needs the same reason and source, within the window and not earlier than the
            // known entry. The target is not compared. For example, an entry at 1000 absorbs a
            // repeat at 1500 but not one at 1600.
            if (known.reason().equals(event.reason())
                    && event.sourceMindId().equals(known.sourceMindId())
                    && event.gameTime() - known.gameTime() < MAJOR_EVENT_MERGE_TICKS
                    && event.gameTime() >= known.gameTime()) return false;
        }
        record.addMajorEvent(event);
        return true;
    }
}
