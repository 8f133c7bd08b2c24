/*
 * Stores conversation count and cooldown, shared travel, the crisis flag and any running ritual in
 * one compound, and serves the screen's requests. handle checks that the id and UUID still name a
 * live mind body and that the caller is the favoured player with a protective bond. It runs the
 * action only when that holds and always returns a fresh snapshot. The controller's tick reads the
 * same compound to finish rituals and shares clearRitual. The body stage itself is stored in
 * HiveWorldData.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

// Humanization progress of a mind girl body (kept in its persistent data, so a dormant totem carries it) and the screen actions.
public final class MindHumanizationService {
    /**
     * Name of the compound under the entity's persistent data; renaming it leaves stored progress
     * under the old key.
     */
    static final String KEY = "SporeHumanization";

    private MindHumanizationService() {
    }

    // Walking together counts toward companionship while she grows in her first body.
    public static void onWalk(HumanoidMindEntity body, ServerPlayer owner, double distance) {
        UUID mindId = MindIdentityManager.peekMindId(body);
        // Non-positive distances, and any stage other than the first cocoon, add nothing.
        if (mindId == null || distance <= 0.0D
                || HiveWorldData.get(owner.server.overworld()).getBodyStage(mindId) != MindBodyStage.FIRST_COCOON) return;
        CompoundTag state = state(body);
        // Travel is frozen while a ritual runs.
        if (state.getLong("ritualEnd") > 0L) return;
        // The stored value stops at the requirement. For example, with 500 needed and 495 stored,
        // walking 10 stores 500.
        state.putDouble("travel", Math.min(MindHumanizationConfig.REQUIRED_TRAVEL.get(), state.getDouble("travel") + distance));
    }

    static MindHumanizationPayloads.Snapshot handle(ServerPlayer player, MindHumanizationPayloads.Request request) {
        Entity entity = player.serverLevel().getEntity(request.entityId());
        UUID mindId = entity == null ? null : MindIdentityManager.peekMindId(entity);
        // All four checks must pass. Otherwise a LOCKED, not-allowed snapshot with message missing
        // and zeroed fields is returned, and no state is touched.
        if (!(entity instanceof HumanoidMindEntity body) || !body.getUUID().equals(request.bodyUuid())
                || !body.isAlive() || mindId == null) {
            return new MindHumanizationPayloads.Snapshot(request.entityId(), request.bodyUuid(), false, "LOCKED", 0,
                    false, 0, 0, false, 0.0D, 0.0D, false, 0, 0, "missing", 0);
        }
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        ServerPlayer favored = HivemindAIController.getFavoredPlayer(player.serverLevel(), mindId);
        // Only the favoured player with a protective bond may act. Anyone else still gets a status
        // snapshot marked not allowed, with message not_owner.
        boolean allowed = favored != null && favored.getUUID().equals(player.getUUID())
                && HivemindAIController.hasProtectiveBond(player, mindId);
        String message = allowed ? act(body, data, mindId, request.action()) : "not_owner";
        return snapshot(body, data, mindId, allowed, message);
    }

    private static String act(HumanoidMindEntity body, HiveWorldData data, UUID mindId, int action) {
        CompoundTag state = state(body);
        // Game time in ticks; the cooldown and ritual end are stored as absolute ticks.
        long now = body.level().getGameTime();
        MindBodyStage stage = data.getBodyStage(mindId);
        boolean ritual = state.getLong("ritualEnd") > 0L;
        switch (action) {
            case 1 -> {
                // Conversations count only during the first cocoon and not while a ritual runs.
                if (stage != MindBodyStage.FIRST_COCOON || ritual) return "locked";
                if (now < state.getLong("talkUntil")) return "wait";
                // Talks are capped at the requirement. The cooldown is seconds times 20, so 60
                // seconds sets talkUntil 1200 ticks ahead.
                state.putInt("talks", Math.min(MindHumanizationConfig.REQUIRED_CONVERSATIONS.get(), state.getInt("talks") + 1));
                state.putLong("talkUntil", now + MindHumanizationConfig.CONVERSATION_COOLDOWN_SECONDS.get() * 20L);
                return "conversation_counted";
            }
            case 2 -> {
                MindBodyStage target = MindBodyPresentation.ritualTarget(stage);
                // A null target means the current stage has no ritual to begin.
                if (target == null || ritual) return "locked";
                // Only the first-cocoon stage checks readiness.
                if (stage == MindBodyStage.FIRST_COCOON && !ready(state)) return "not_ready";
                int cost = MindBodyPresentation.price(stage, MindHumanizationConfig.RITUAL_COST.get(), MindHumanizationConfig.FORM_CHANGE_COST.get());
                // If the deduction fails, no ritual is stored.
                if (!data.tryDeductMindInfectionPoints(mindId, cost)) return "not_enough";
                int seconds = MindBodyPresentation.price(stage, MindHumanizationConfig.RITUAL_SECONDS.get(), MindHumanizationConfig.FORM_CHANGE_SECONDS.get());
                // For example, a 30-second ritual begun at tick 1000 ends at tick 1600.
                state.putLong("ritualEnd", now + seconds * 20L);
                state.putString("ritualTarget", target.name());
                // The amount paid is saved so cancelling refunds exactly that, even if the
                // configured cost changes later.
                state.putInt("ritualPaid", cost);
                body.level().playSound(null, body.blockPosition(), SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.NEUTRAL, 1.0F, 0.8F);
                return "begun";
            }
            case 3 -> {
                // Without a running ritual, this action only reports kept.
                if (!ritual) return "kept";
                // Keeping the current form stops the ritual and gives the nutrients back.
                data.setMindInfectionPoints(mindId, data.getMindInfectionPoints(mindId) + state.getInt("ritualPaid"));
                clearRitual(state);
                return "cancelled";
            }
            default -> {
                return "status";
            }
        }
    }

    private static MindHumanizationPayloads.Snapshot snapshot(HumanoidMindEntity body, HiveWorldData data, UUID mindId,
                                                              boolean allowed, String message) {
        CompoundTag state = state(body);
        long now = body.level().getGameTime();
        MindBodyStage stage = data.getBodyStage(mindId);
        int talks = state.getInt("talks");
        int needTalks = MindHumanizationConfig.REQUIRED_CONVERSATIONS.get();
        double travel = state.getDouble("travel");
        double needTravel = MindHumanizationConfig.REQUIRED_TRAVEL.get();
        boolean crisis = state.getBoolean("crisis");
        long end = state.getLong("ritualEnd");
        // A running ritual always reports at least 1 tick left, even past its end, until the
        // controller finishes it.
        int remaining = end > 0L ? (int) Math.max(1L, end - now) : 0;
        // The wait is 0 once the cooldown has passed, or if none was set, because a missing key
        // reads as 0.
        int wait = (int) Math.max(0L, state.getLong("talkUntil") - now);
        // The last argument tells the presentation whether any progress has begun.
        String shown = MindBodyPresentation.screenStage(stage, remaining, ready(state), talks > 0 || travel > 0.0D || crisis);
        // Communication and companionship are each reported as met once the stored value reaches
        // the configured need.
        return new MindHumanizationPayloads.Snapshot(body.getId(), body.getUUID(), allowed, shown, remaining,
                talks >= needTalks, talks, needTalks, travel >= needTravel, travel, needTravel, crisis,
                MindBodyPresentation.price(stage, MindHumanizationConfig.RITUAL_COST.get(), MindHumanizationConfig.FORM_CHANGE_COST.get()),
                MindBodyPresentation.price(stage, MindHumanizationConfig.RITUAL_SECONDS.get(), MindHumanizationConfig.FORM_CHANGE_SECONDS.get()),
                message, wait);
    }

    private static boolean ready(CompoundTag state) {
        return MindBodyPresentation.ready(state.getInt("talks"), MindHumanizationConfig.REQUIRED_CONVERSATIONS.get(),
                state.getDouble("travel"), MindHumanizationConfig.REQUIRED_TRAVEL.get(), state.getBoolean("crisis"));
    }

    static CompoundTag state(Entity body) {
        CompoundTag data = body.getPersistentData();
        // Adds an empty compound under KEY on first use, so getCompound always finds a compound
        // tag.
        if (!data.contains(KEY, Tag.TAG_COMPOUND)) data.put(KEY, new CompoundTag());
        return data.getCompound(KEY);
    }

    static void clearRitual(CompoundTag state) {
        // Removes only the ritual keys; talks, travel, cooldown and crisis stay.
        state.remove("ritualEnd");
        state.remove("ritualTarget");
        state.remove("ritualPaid");
    }
}
