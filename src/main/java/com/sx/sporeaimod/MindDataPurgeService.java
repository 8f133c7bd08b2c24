/*
 * Erases what is kept about one mind, but only once it is archived. It clears AI memory and cache,
 * routing, editor grants, chat and context caches and attention tracking, then the hive record and
 * finally the archive record. All world data is read from the overworld whatever level is passed.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIRoutingRuntime;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class MindDataPurgeService {
    private MindDataPurgeService() {
    }

    public static void purgeArchivedMind(ServerLevel level, UUID mindId) {
        if (level == null || mindId == null) return;
        MinecraftServer server = level.getServer();
        ServerLevel overworld = server.overworld();
        MultiMindWorldData multi = MultiMindWorldData.get(overworld);
        // Only dead history may be deleted; living minds keep their data
        if (!multi.isArchived(mindId)) return;
        HivemindAIController.wipeMemoryAndReset(overworld, mindId);
        HivemindAIController.forgetCachedMind(mindId);
        MindAIRoutingRuntime.global().clear(mindId);
        MindAIAccessWorldData access = MindAIAccessWorldData.get(overworld);
        // Iterating a copy keeps the loop independent of the editor collection that the removals
        // change.
        for (UUID editor : List.copyOf(access.getMindEditors(mindId))) {
            access.removeMindEditor(mindId, editor);
        }
        MindRelationChatListener.clearMind(server, mindId);
        MindRelationContextCache.clearMind(mindId);
        MindAttentionTracker.global().clearMind(mindId);
        HiveWorldData.get(overworld).forgetMind(mindId);
        // The archive record is removed last, so isArchived still holds for this id until every
        // other store has been cleared.
        multi.forgetMind(mindId);
    }
}
