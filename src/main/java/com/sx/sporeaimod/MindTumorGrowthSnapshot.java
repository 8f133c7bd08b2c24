package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class MindTumorGrowthSnapshot {
    // Absolute game tick at which the tumour matures, kept in the tumour's persistent data
    public static final String MATURE_TICK_KEY = "SporeAITumorMatureTick";

    private MindTumorGrowthSnapshot() {
    }

    /** Remaining ticks until the loaded tumour matures; -1 when it is not loaded or carries no progress. */
    public static long remainingTicks(MinecraftServer server, UUID mindId) {
        if (server == null || mindId == null) return -1L;
        for (ServerLevel level : server.getAllLevels()) {
            // Scans every entity in every level. The first live tumour carrying this mind id
            // decides the answer.
            for (Entity entity : level.getAllEntities()) {
                if (!entity.isAlive() || !MindIdentityManager.isHiveTumor(entity)
                        || !mindId.equals(MindIdentityManager.peekMindId(entity))) continue;
                if (!entity.getPersistentData().contains(MATURE_TICK_KEY)) return -1L;
                // Clamped at 0, so an overdue tumour reads as due rather than negative.
                return Math.max(0L, entity.getPersistentData().getLong(MATURE_TICK_KEY) - level.getGameTime());
            }
        }
        return -1L;
    }
}
