package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

// Once an admin has rebuilt a core, the native recovery of the same generation must not grow a second one.
public final class MindEmergencyRecoveryFence {

    private MindEmergencyRecoveryFence() {
    }

    /**
     * Discards every hive tumor carrying this mind's id in every level.
     */
    public static void retire(MinecraftServer server, UUID mindId, UUID recoveryGeneration) {
        // A null server or mind does nothing.
        if (server == null || mindId == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            List<Entity> regrowing = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (MindIdentityManager.isHiveTumor(entity) && mindId.equals(MindIdentityManager.peekMindId(entity))) {
                    regrowing.add(entity);
                }
            }
            // Discarded after the scan so the entity iteration isn't changed while walking it.
            regrowing.forEach(Entity::discard);
        }
    }
}
