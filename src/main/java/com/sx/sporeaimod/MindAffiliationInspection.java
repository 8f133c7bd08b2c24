/*
 * Builds a chat message that tells a viewer which mind a target entity belongs to and how that
 * mind relates to the viewer. An entity without a mind gets a message with only its affiliation
 * source. Otherwise the mind's name and the viewer's active mind come from the overworld's
 * HiveWorldData.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Describes an entity's mind affiliation as seen by a viewer. */
public final class MindAffiliationInspection {
    private MindAffiliationInspection() {
    }

    public static Component describe(MinecraftServer server, ServerPlayer viewer, Entity target) {
        UUID mindId = MindAffiliationManager.getAffiliatedMindId(target);
        MindAffiliationManager.AffiliationSource source = MindAffiliationManager.getAffiliationSource(target);
        UUID ownerPlayerId = MindIdentityManager.getHelperOwnerPlayerId(target);
        if (mindId == null) {
            return Component.translatable("spore_ai.text.3a7633ca9e8c", source.name());
        }
        HiveWorldData data = HiveWorldData.get(server.overworld());
        String mindName = data.getMindName(mindId);
        UUID activeMind = viewer == null ? null : data.getActiveMind(viewer.getUUID());
        // Ownership is checked first, so an owner sees OWNED_BY_YOU even for a helper of another
        // mind; a null viewer always gets NO_ACTIVE_MIND.
        String relation = viewer != null && viewer.getUUID().equals(ownerPlayerId) ? "OWNED_BY_YOU"
                : mindId.equals(activeMind) ? "SAME_MIND"
                : activeMind == null ? "NO_ACTIVE_MIND" : "FOREIGN_MIND";
        // Shows the first 8 characters of the owner's UUID, or a fixed placeholder when there is
        // no owner.
        String owner = ownerPlayerId == null ? "无" : ownerPlayerId.toString().substring(0, 8);
        return Component.translatable("spore_ai.text.027eeb98b5bb", mindName, MindIdentityManager.shortId(mindId), relation, source.name(), owner);
    }
}
