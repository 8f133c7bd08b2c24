/*
 * Archives minds that died permanently and may schedule a world-rebirth ticket for them. Every 200
 * server ticks it suspends AI routing for archived or dead minds and spawns a new world mind for
 * each due ticket while under the mind cap. All state lives in the overworld's HiveWorldData and
 * MultiMindWorldData. archivePermanentlyDeadMind writes the tickets that onServerTick later
 * completes.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIRoutingRuntime;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class MindWorldRebirthManager {
    private MindWorldRebirthManager() {
    }

    public static void archivePermanentlyDeadMind(ServerLevel level, UUID mindId, BlockPos origin) {
        if (level == null || mindId == null) {
            return;
        }
        MinecraftServer server = level.getServer();
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(server.overworld());
        // The dead mark and archive happen first, so countExistingMinds below already excludes
        // this mind and counts only the others.
        hive.markMindPermanentlyDead(mindId);
        multi.archiveMind(mindId);
        multi.markWorldHasSeenMind();
        MindLineageManager.deactivateLineage(level, mindId);
        HivemindAIController.forgetCachedMind(mindId);
        if (MindLifecycleRules.shouldSuspendIndependentAI(hive.isPermanentlyDead(mindId))) {
            MindAIRoutingRuntime.global().clear(mindId);
        }
        // Every player bound to this mind loses the binding and is marked disconnected.
        Set<UUID> disconnected = hive.clearActiveMindBindingsFor(mindId);
        for (UUID playerId : disconnected) {
            multi.markPlayerDisconnected(playerId);
        }

        boolean enabled = worldRebirthEnabled();
        MindLifecycleRules.WorldRebirthMode mode = worldRebirthMode();
        boolean anotherMindExists = countExistingMinds(hive, multi) > 0;
        if (MindLifecycleRules.shouldCreateWorldRebirthTicket(enabled, anotherMindExists, mode)) {
            // Minutes × 60 seconds × 20 ticks, at least one tick: 20 minutes gives 24000 ticks.
            long delay = Math.max(1L, (long) (worldRebirthMinutes() * 60.0D * 20.0D));
            // A null origin falls back to the level's shared spawn position.
            multi.scheduleWorldRebirth(mindId,
                    level.getGameTime() + delay,
                    level.dimension().location().toString(),
                    origin == null ? level.getSharedSpawnPos() : origin);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs only on every 200th server tick.
        if (server == null || (server.getTickCount() % 200) != 0) {
            return;
        }
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(server.overworld());
        suspendArchivedAIRuntimes(hive, multi);
        // Disabling rebirth discards all pending tickets instead of pausing them.
        if (!worldRebirthEnabled()) {
            multi.clearWorldRebirthTickets();
            return;
        }
        long now = server.overworld().getGameTime();
        for (MultiMindWorldData.WorldRebirthTicket ticket : multi.getDueWorldRebirthTickets(now)) {
            // Living minds are counted again for each ticket rather than once per pass.
            int activeMindCount = countExistingMinds(hive, multi);
            int maxMindCount = HiveConfig.MAX_MIND_COUNT.get();
            MindLifecycleRules.WorldRebirthMode mode = worldRebirthMode();
            // At or over the cap a ticket is completed without spawning. A ticket refused by
            // shouldSpawnTicket or with a failed spawn stays pending and is retried on a later
            // pass.
            if (activeMindCount >= maxMindCount) {
                multi.completeWorldRebirth(ticket.ticketId());
                continue;
            }
            if (!MindLifecycleRules.shouldSpawnTicket(true, mode, activeMindCount, maxMindCount)) {
                continue;
            }
            // A dimension string that doesn't parse or names no loaded level falls back to the
            // overworld.
            ServerLevel targetLevel = resolveLevel(server, ticket.originDimension());
            if (targetLevel == null) {
                targetLevel = server.overworld();
            }
            Mob spawned = HiveBrain.INSTANCE.summonNewWorldMind(targetLevel,
                    ticket.origin(),
                    ticket.originMindId());
            if (spawned == null) {
                continue;
            }
            UUID newMindId = MindIdentityManager.ensureMindId(spawned);
            // A spawn that isIsNewWorldMindId rejects against the dead mind's id is discarded, and
            // the ticket stays pending.
            if (!MindLifecycleRules.isNewWorldMindId(ticket.originMindId(), newMindId)) {
                spawned.discard();
                continue;
            }
            MindAIRoutingRuntime.global().clear(newMindId);
            multi.completeWorldRebirth(ticket.ticketId());
            server.getPlayerList().broadcastSystemMessage(
                    Component.translatable(
                            "spore_ai.text.70444e42c3ef", MindIdentityManager.shortId(newMindId)),
                    false);
        }
    }

    private static void suspendArchivedAIRuntimes(HiveWorldData hive, MultiMindWorldData multi) {
        for (UUID mindId : hive.getKnownMindIds()) {
            if (multi.isArchived(mindId)
                    || MindLifecycleRules.shouldSuspendIndependentAI(hive.isPermanentlyDead(mindId))) {
                MindAIRoutingRuntime.global().clear(mindId);
            }
        }
    }

    private static int countExistingMinds(HiveWorldData hive, MultiMindWorldData multi) {
        int count = 0;
        for (UUID mindId : hive.getKnownMindIds()) {
            if (!multi.isArchived(mindId) && !hive.isPermanentlyDead(mindId)) {
                count++;
            }
        }
        return count;
    }

    private static ServerLevel resolveLevel(MinecraftServer server, String dimension) {
        ResourceLocation location = ResourceLocation.tryParse(dimension);
        if (location == null) {
            return null;
        }
        return server.getLevel(ResourceKey.create(Registries.DIMENSION, location));
    }

    /**
     * A config entry that is null counts as enabled, and a null mode defaults to
     * REPLACE_PERMADEAD.
     */
    private static boolean worldRebirthEnabled() {
        return MultiMindConfig.ENABLE_WORLD_MIND_REBIRTH == null
                || MultiMindConfig.ENABLE_WORLD_MIND_REBIRTH.get();
    }

    private static MindLifecycleRules.WorldRebirthMode worldRebirthMode() {
        return MultiMindConfig.WORLD_MIND_REBIRTH_MODE == null
                ? MindLifecycleRules.WorldRebirthMode.REPLACE_PERMADEAD
                : MultiMindConfig.WORLD_MIND_REBIRTH_MODE.get();
    }

    private static double worldRebirthMinutes() {
        double current = MultiMindConfig.WORLD_MIND_REBIRTH_MINUTES == null
                ? 20.0D : MultiMindConfig.WORLD_MIND_REBIRTH_MINUTES.get();
        if (HiveConfig.PERMADEATH_REBIRTH_MINUTES == null) {
            return current;
        }
        double legacy = HiveConfig.PERMADEATH_REBIRTH_MINUTES.get();
        double migrationDefault = 20.0D;
        // The HiveConfig value is used only when the current setting still equals 20 and that
        // value differs from 20. For current 20 and HiveConfig 30, the result is 30, a delay of
        // 36000 ticks.
        return Double.compare(current, migrationDefault) == 0
                && Double.compare(legacy, migrationDefault) != 0
                ? legacy : current;
    }
}
