/*
 * Per-tick server logic for a body's humanization ritual. While a ritual end tick is stored, it
 * emits spores every 10 ticks. At or past that tick, it applies the stored target stage, clears
 * the ritual and tells the favoured player. Without a ritual, it checks once per second during the
 * first cocoon whether body and owner share a crisis, and latches the crisis flag in the body's
 * state.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class MindHumanizationController {
    private MindHumanizationController() {
    }

    public static void tickBody(HumanoidMindEntity body) {
        // Bodies on the client do nothing here.
        if (!(body.level() instanceof ServerLevel level)) return;
        UUID mindId = MindIdentityManager.peekMindId(body);
        if (mindId == null) return;
        CompoundTag state = MindHumanizationService.state(body);
        long end = state.getLong("ritualEnd");
        if (end > 0L) {
            // Uses >= so a ritual whose end tick passed while the body was not ticking finishes on
            // its next tick.
            if (level.getGameTime() >= end) {
                finish(level, body, mindId, state);
            } else if (body.tickCount % 10 == 0) {
                level.sendParticles(ParticleTypes.CRIMSON_SPORE, body.getX(), body.getY() + 1.0D, body.getZ(), 8, 0.4D, 0.8D, 0.4D, 0.02D);
            }
            // Returning here skips the crisis check for as long as a ritual runs.
            return;
        }
        // The crisis flag latches: once it is true this check is skipped, and nothing in this
        // method resets it.
        if (body.tickCount % 20 != 0 || state.getBoolean("crisis")
                || HiveWorldData.get(level.getServer().overworld()).getBodyStage(mindId) != MindBodyStage.FIRST_COCOON) return;
        ServerPlayer owner = HivemindAIController.getFavoredPlayer(level, mindId);
        // Health values are passed as fractions of max health. The owner must be in the same level
        // for the distance to count.
        if (owner != null && owner.level() == level && MindBodyPresentation.sharedCrisis(
                body.getHealth() / body.getMaxHealth(), owner.getHealth() / owner.getMaxHealth(), body.distanceTo(owner))) {
            state.putBoolean("crisis", true);
        }
    }

    private static void finish(ServerLevel level, HumanoidMindEntity body, UUID mindId, CompoundTag state) {
        MindBodyStage target = MindBodyStage.fromStoredName(state.getString("ritualTarget"));
        // The ritual is cleared before the stage is written, so the next tick sees no ritual and
        // cannot finish it again.
        MindHumanizationService.clearRitual(state);
        HiveWorldData.get(level.getServer().overworld()).setBodyStage(mindId, target);
        // Pushes the newly stored stage onto the body.
        body.syncBodyStage();
        level.playSound(null, body.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.END_ROD, body.getX(), body.getY() + 1.0D, body.getZ(), 40, 0.4D, 0.9D, 0.4D, 0.05D);
        ServerPlayer owner = HivemindAIController.getFavoredPlayer(level, mindId);
        if (owner != null) {
            // The stage label key is built from the enum name, for example
            // spore_ai.humanization.stage.FIRST_COCOON.
            owner.displayClientMessage(Component.translatable("spore_ai.humanization.finished",
                    Component.translatable("spore_ai.humanization.stage." + target.name())), false);
        }
    }
}
