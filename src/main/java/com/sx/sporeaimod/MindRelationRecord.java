/*
 * Holds the whole relation of one mind pair: a stage, shared tension and territorial pressure kept
 * in 0..100, a directed attitude (-100..100) and jealousy (0..100) for each side, several tick
 * markers, and a capped history of major events. Directed values are addressed by (from, to), and
 * side() maps that to the first or second slot, ignoring ids outside the pair. save and load
 * round-trip everything except the runtime lastUnitAttackTick. load re-applies clamping and
 * rejects tags with missing or identical ids.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

// The relation of one unordered mind pair; first/second follow MindConflictRules.pairKey order.
public final class MindRelationRecord {
    /**
     * History cap: addMajorEvent drops from the front once the list exceeds 16, so the last
     * element is always the newest event.
     */
    static final int MAX_MAJOR_EVENTS = 16;

    private final UUID firstMindId;
    private final UUID secondMindId;
    /**
     * Starts NEUTRAL; setState and load turn null or unknown names back into NEUTRAL, so state is
     * never null.
     */
    private MindRelationState state = MindRelationState.NEUTRAL;
    private double tension;
    private double territorialPressure;
    private double firstAttitude;
    private double secondAttitude;
    private double firstJealousy;
    private double secondJealousy;
    /**
     * Absolute game ticks; their setters store them unchanged, without clamping.
     */
    private long warQualifiedUntil;
    private long truceUntil;
    private long lastHostileTick;
    private long lastStateChangeTick;
    private final List<MajorRelationEvent> majorEvents = new ArrayList<>();
    // Runtime only: rate limit for UNIT_ATTACK, which fires on every damage instance.
    long lastUnitAttackTick = Long.MIN_VALUE / 4L;

    public MindRelationRecord(UUID a, UUID b) {
        // Ordering by the string form gives the same first and second whichever order a and b are
        // passed in; equal ids are not rejected here, but load rejects them.
        boolean swap = a.toString().compareTo(b.toString()) > 0;
        this.firstMindId = swap ? b : a;
        this.secondMindId = swap ? a : b;
    }

    public UUID firstMindId() { return firstMindId; }
    public UUID secondMindId() { return secondMindId; }
    public MindRelationState state() { return state; }
    public double tension() { return tension; }
    public double territorialPressure() { return territorialPressure; }
    public long warQualifiedUntil() { return warQualifiedUntil; }
    public long truceUntil() { return truceUntil; }
    public long lastHostileTick() { return lastHostileTick; }
    public long lastStateChangeTick() { return lastStateChangeTick; }

    public void setState(MindRelationState state) {
        this.state = state == null ? MindRelationState.NEUTRAL : state;
    }

    public void setTension(double value) { tension = clamp(value, 0.0D, 100.0D); }
    public void setTerritorialPressure(double value) { territorialPressure = clamp(value, 0.0D, 100.0D); }
    public void setWarQualifiedUntil(long tick) { warQualifiedUntil = tick; }
    public void setTruceUntil(long tick) { truceUntil = tick; }
    public void setLastHostileTick(long tick) { lastHostileTick = tick; }
    public void setLastStateChangeTick(long tick) { lastStateChangeTick = tick; }

    public boolean involves(UUID mindId) {
        return firstMindId.equals(mindId) || secondMindId.equals(mindId);
    }

    /**
     * Null when mindId is not part of this pair.
     */
    public UUID other(UUID mindId) {
        if (firstMindId.equals(mindId)) return secondMindId;
        if (secondMindId.equals(mindId)) return firstMindId;
        return null;
    }

    /**
     * Ids that do not form this pair read as 0 instead of failing; e.g. with first A and second B,
     * attitudeToward(B, A) reads secondAttitude.
     */
    public double attitudeToward(UUID from, UUID to) {
        int side = side(from, to);
        return side == 1 ? firstAttitude : side == 2 ? secondAttitude : 0.0D;
    }

    /**
     * Writes for a (from, to) outside this pair are silently ignored; values are clamped to
     * -100..100, and NaN becomes -100.
     */
    public void setAttitudeToward(UUID from, UUID to, double value) {
        int side = side(from, to);
        if (side == 1) firstAttitude = clamp(value, -100.0D, 100.0D);
        if (side == 2) secondAttitude = clamp(value, -100.0D, 100.0D);
    }

    public double jealousyToward(UUID from, UUID to) {
        int side = side(from, to);
        return side == 1 ? firstJealousy : side == 2 ? secondJealousy : 0.0D;
    }

    /**
     * Clamped to 0..100, with NaN becoming 0.
     */
    public void setJealousyToward(UUID from, UUID to, double value) {
        int side = side(from, to);
        if (side == 1) firstJealousy = clamp(value, 0.0D, 100.0D);
        if (side == 2) secondJealousy = clamp(value, 0.0D, 100.0D);
    }

    /**
     * A read-only view of the live list: later additions show through it, but callers cannot
     * change it.
     */
    public List<MajorRelationEvent> majorEvents() {
        return Collections.unmodifiableList(majorEvents);
    }

    /**
     * Null events are skipped; appending past the cap evicts from the front, e.g. a 17th event
     * removes the first.
     */
    public void addMajorEvent(MajorRelationEvent event) {
        if (event == null) return;
        majorEvents.add(event);
        while (majorEvents.size() > MAX_MAJOR_EVENTS) majorEvents.remove(0);
    }

    // 1 = first toward second, 2 = second toward first, 0 = not this pair.
    private int side(UUID from, UUID to) {
        if (firstMindId.equals(from) && secondMindId.equals(to)) return 1;
        if (secondMindId.equals(from) && firstMindId.equals(to)) return 2;
        return 0;
    }

    /**
     * NaN maps to the lower bound rather than spreading into saved values.
     */
    private static double clamp(double value, double min, double max) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    /**
     * lastUnitAttackTick is not written, so after a reload the rate limit starts again from its
     * initial far-past value.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("first", firstMindId);
        tag.putUUID("second", secondMindId);
        tag.putString("state", state.name());
        tag.putDouble("tension", tension);
        tag.putDouble("territory", territorialPressure);
        tag.putDouble("firstAttitude", firstAttitude);
        tag.putDouble("secondAttitude", secondAttitude);
        tag.putDouble("firstJealousy", firstJealousy);
        tag.putDouble("secondJealousy", secondJealousy);
        tag.putLong("warQualifiedUntil", warQualifiedUntil);
        tag.putLong("truceUntil", truceUntil);
        tag.putLong("lastHostile", lastHostileTick);
        tag.putLong("lastStateChange", lastStateChangeTick);
        ListTag events = new ListTag();
        for (MajorRelationEvent event : majorEvents) events.add(event.save());
        tag.put("events", events);
        return tag;
    }

    public static MindRelationRecord load(CompoundTag tag) {
        // Returns null for missing ids or a self-pair; MultiMindWorldData.read drops null results.
        if (tag == null || !tag.hasUUID("first") || !tag.hasUUID("second")) return null;
        UUID first = tag.getUUID("first");
        UUID second = tag.getUUID("second");
        if (first.equals(second)) return null;
        MindRelationRecord record = new MindRelationRecord(first, second);
        // An unrecognised state name falls back to NEUTRAL instead of failing the load.
        try {
            record.state = MindRelationState.valueOf(tag.getString("state"));
        } catch (IllegalArgumentException ignored) {
            record.state = MindRelationState.NEUTRAL;
        }
        // Going through the setters re-applies clamping, so out-of-range saved numbers come back
        // in range.
        record.setTension(tag.getDouble("tension"));
        record.setTerritorialPressure(tag.getDouble("territory"));
        record.setAttitudeToward(first, second, tag.getDouble("firstAttitude"));
        record.setAttitudeToward(second, first, tag.getDouble("secondAttitude"));
        record.setJealousyToward(first, second, tag.getDouble("firstJealousy"));
        record.setJealousyToward(second, first, tag.getDouble("secondJealousy"));
        record.warQualifiedUntil = tag.getLong("warQualifiedUntil");
        record.truceUntil = tag.getLong("truceUntil");
        record.lastHostileTick = tag.getLong("lastHostile");
        record.lastStateChangeTick = tag.getLong("lastStateChange");
        // Events go through addMajorEvent, so a saved list longer than 16 keeps only its last 16,
        // and null results are skipped.
        ListTag events = tag.getList("events", Tag.TAG_COMPOUND);
        for (int i = 0; i < events.size(); i++) record.addMajorEvent(MajorRelationEvent.load(events.getCompound(i)));
        return record;
    }
}
