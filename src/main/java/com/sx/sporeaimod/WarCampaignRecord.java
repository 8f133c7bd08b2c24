/*
 * Holds the changing state of one war between two minds: phase, pressure, tick stamps, and each
 * side's exhaustion and hold start. The constructor orders the two minds by their string form, so
 * both argument orders give the same first and second mind and the same campaignId. applyEvent
 * adds pressure and exhaustion for acts of war, tick decays idle pressure and moves the phase by
 * at most one step, and save and load carry the state through NBT.
 */
package com.sx.sporeaimod;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

// The war campaign of one mind pair in CONFLICT; first/second follow MindConflictRules.pairKey order.
public final class WarCampaignRecord {
    /**
     * Hold-start value of a side that is not holding, and what territorialHoldSince returns for a
     * mind outside the campaign.
     */
    public static final long NO_HOLD = -1L;
    /**
     * Exhaustion added to the victim for each unit kill, and for each destroyed core in the next
     * constant.
     */
    static final int KILL_EXHAUSTION = 1;
    static final int CORE_LOSS_EXHAUSTION = 25;

    private final UUID firstMindId;
    private final UUID secondMindId;
    private final long openedTick;
    private WarPhase phase = WarPhase.MOBILIZATION;
    private long phaseSinceTick;
    private double pressure;
    private long lastMeaningfulCombatTick;
    private long lastBackgroundResolutionTick;
    // Per side, index 0 = first mind: exhaustion 0..100 and the start of a held territorial victory share.
    private final int[] exhaustion = new int[2];
    private final long[] holdSince = {NO_HOLD, NO_HOLD};

    public WarCampaignRecord(UUID a, UUID b, long openedTick) {
        // Ordering by UUID string makes (a, b) and (b, a) build the same layout.
        boolean swap = a.toString().compareTo(b.toString()) > 0;
        this.firstMindId = swap ? b : a;
        this.secondMindId = swap ? a : b;
        this.openedTick = openedTick;
        // All three clocks start at opening, so idle decay and background timing count from then.
        this.phaseSinceTick = this.lastMeaningfulCombatTick = this.lastBackgroundResolutionTick = openedTick;
    }

    // Stable campaign id of a pair, independent of argument order; null for an invalid pair.
    public static UUID idFor(UUID a, UUID b) {
        String key = MindConflictRules.pairKey(a, b);
        // Name-based UUID of a fixed prefix plus the pair key: the same pair always yields the
        // same id, and a blank key yields null.
        return key.isBlank() ? null : UUID.nameUUIDFromBytes(("spore_ai:war:" + key).getBytes(StandardCharsets.UTF_8));
    }

    public UUID campaignId() { return idFor(firstMindId, secondMindId); }
    public UUID firstMindId() { return firstMindId; }
    public UUID secondMindId() { return secondMindId; }
    public long openedTick() { return openedTick; }
    public WarPhase phase() { return phase; }
    public double pressure() { return pressure; }
    public long lastMeaningfulCombatTick() { return lastMeaningfulCombatTick; }
    public long lastBackgroundResolutionTick() { return lastBackgroundResolutionTick; }
    public void setLastMeaningfulCombatTick(long tick) { lastMeaningfulCombatTick = tick; }
    public void setLastBackgroundResolutionTick(long tick) { lastBackgroundResolutionTick = tick; }

    public boolean involves(UUID mindId) { return side(mindId) >= 0; }

    public UUID other(UUID mindId) {
        int side = side(mindId);
        // Null for a mind outside the campaign.
        return side < 0 ? null : side == 0 ? secondMindId : firstMindId;
    }

    private int side(UUID mindId) {
        return firstMindId.equals(mindId) ? 0 : secondMindId.equals(mindId) ? 1 : -1;
    }

    /**
     * A mind outside the campaign reads 0, and the setter ignores it.
     */
    public int exhaustion(UUID side) { return side(side) < 0 ? 0 : exhaustion[side(side)]; }

    public void setExhaustion(UUID side, int value) {
        // Stored values stay between 0 and EXHAUSTION_LIMIT: a negative value is stored as 0, one
        // above the limit as the limit.
        if (side(side) >= 0) exhaustion[side(side)] = Math.max(0, Math.min(WarOutcomeRules.EXHAUSTION_LIMIT, value));
    }

    public long territorialHoldSince(UUID side) { return side(side) < 0 ? NO_HOLD : holdSince[side(side)]; }

    public void setTerritorialHoldSince(UUID side, long tick) {
        if (side(side) >= 0) holdSince[side(side)] = tick;
    }

    // One effective act of war: pressure by its weight, and the victim's exhaustion for losses. False when it weighs nothing.
    public boolean applyEvent(MindRelationEvent.Type type, UUID victim, WarTuning tuning, long now) {
        // A null tuning weighs 0, so the event is rejected and nothing changes.
        double weight = tuning == null ? 0.0D : tuning.pressureFor(type);
        if (weight <= 0.0D) return false;
        pressure += weight;
        // max keeps an event with an older tick from moving the combat clock back.
        lastMeaningfulCombatTick = Math.max(lastMeaningfulCombatTick, now);
        if (type == MindRelationEvent.Type.UNIT_KILL) setExhaustion(victim, exhaustion(victim) + KILL_EXHAUSTION);
        if (type == MindRelationEvent.Type.CORE_DESTROYED) setExhaustion(victim, exhaustion(victim) + CORE_LOSS_EXHAUSTION);
        return true;
    }

    // Idle pressure decay, then at most one promotion or (hysteresis) regression; true when the phase changed.
    public boolean tick(WarTuning tuning, long now, long elapsedTicks) {
        if (tuning == null) return false;
        // Decay applies only after no meaningful combat for idleDecayDelaySeconds, scaled by
        // elapsedTicks as a fraction of TICKS_PER_MINUTE, and never below 0.
        if (now - lastMeaningfulCombatTick >= tuning.idleDecayDelaySeconds() * 20L) {
            pressure = Math.max(0.0D, pressure - tuning.pressureDecayPerMinute() * elapsedTicks / MindConflictRules.TICKS_PER_MINUTE);
        }
        // With escalation off, pressure still decays but the phase stays the same.
        if (!tuning.escalationEnabled()) return false;
        int index = phase.ordinal();
        long inPhase = now - phaseSinceTick;
        WarPhase next = phase;
        // Promotion needs the current phase's minimum time and pressure threshold; entering
        // CALAMITY also needs calamityMinTotalSeconds since opening.
        if (phase != WarPhase.CALAMITY && inPhase >= tuning.phaseMinSeconds().get(index) * 20L
                && pressure >= tuning.promotionPressure().get(index)
                && (phase.next() != WarPhase.CALAMITY || now - openedTick >= tuning.calamityMinTotalSeconds() * 20L)) {
            next = phase.next();
        } else if (tuning.regressionEnabled() && phase != WarPhase.MOBILIZATION
                && inPhase >= tuning.regressionCooldownSeconds() * 20L && pressure < tuning.regressionPressure().get(index - 1)) {
            next = phase.previous();
        }
        if (next == phase) return false;
        phase = next;
        // Resetting the phase clock restarts both the minimum phase time and the regression
        // cooldown.
        phaseSinceTick = now;
        return true;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("first", firstMindId);
        tag.putUUID("second", secondMindId);
        tag.putLong("opened", openedTick);
        tag.putString("phase", phase.name());
        tag.putLong("phaseSince", phaseSinceTick);
        tag.putDouble("pressure", pressure);
        tag.putLong("lastCombat", lastMeaningfulCombatTick);
        tag.putLong("lastBackground", lastBackgroundResolutionTick);
        tag.putIntArray("exhaustion", exhaustion);
        for (int i = 0; i < 2; i++) tag.putLong("hold" + i, holdSince[i]);
        return tag;
    }

    static WarCampaignRecord load(CompoundTag tag) {
        // A tag missing either mind, or naming the same mind twice, loads as null; callers must
        // skip it.
        if (!tag.hasUUID("first") || !tag.hasUUID("second") || tag.getUUID("first").equals(tag.getUUID("second"))) return null;
        WarCampaignRecord c = new WarCampaignRecord(tag.getUUID("first"), tag.getUUID("second"), tag.getLong("opened"));
        // An unknown or missing phase name leaves the default MOBILIZATION.
        for (WarPhase phase : WarPhase.values()) if (phase.name().equals(tag.getString("phase"))) c.phase = phase;
        c.phaseSinceTick = tag.getLong("phaseSince");
        c.pressure = tag.getDouble("pressure");
        c.lastMeaningfulCombatTick = tag.getLong("lastCombat");
        c.lastBackgroundResolutionTick = tag.getLong("lastBackground");
        int[] exhaustion = tag.getIntArray("exhaustion");
        for (int i = 0; i < 2; i++) {
            // A shorter or missing exhaustion array fills the remaining sides with 0.
            c.exhaustion[i] = i < exhaustion.length ? exhaustion[i] : 0;
            c.holdSince[i] = tag.getLong("hold" + i);
        }
        return c;
    }
}
