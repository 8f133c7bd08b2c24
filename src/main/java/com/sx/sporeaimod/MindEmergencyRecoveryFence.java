package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

// Once an admin has rebuilt a core, the native recovery of the same generation must not grow a second one.
public final class MindEmergencyRecoveryFence {
    private static final Map<UUID, UUID> RETIRED = new ConcurrentHashMap<>();

    private MindEmergencyRecoveryFence() {
    }

    public static void retire(MinecraftServer server, UUID mindId, UUID recoveryGeneration) {
        if (server == null || mindId == null) return;
        if (recoveryGeneration != null) RETIRED.put(mindId, recoveryGeneration);
        for (ServerLevel level : server.getAllLevels()) {
            List<Entity> regrowing = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (MindIdentityManager.isHiveTumor(entity) && mindId.equals(MindIdentityManager.peekMindId(entity))) {
                    regrowing.add(entity);
                }
            }
            regrowing.forEach(Entity::discard);
        }
    }

    public static boolean isRetired(UUID mindId, UUID recoveryGeneration) {
        return mindId != null && recoveryGeneration != null && recoveryGeneration.equals(RETIRED.get(mindId));
    }
}
