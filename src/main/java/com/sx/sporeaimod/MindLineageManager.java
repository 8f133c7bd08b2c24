/*
 * Ends a mind's lineage. It clears the mind's cocoon record in the given level's hive data, then
 * walks every loaded level. Each non-player entity affiliated with the mind is either discarded,
 * if it is a body or a womb, or released from the mind, if it is a helper or deployed mob.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public final class MindLineageManager {
    private MindLineageManager() {
    }

    public static void deactivateLineage(ServerLevel level, UUID mindId) {
        if (level == null || mindId == null) return;
        HiveWorldData hive = HiveWorldData.get(level);
        hive.setCocoonEntityId(mindId, null);
        hive.setCocoonHatchTick(mindId, -1L);
        // Entities in all levels are checked, not only in the level passed in, though only that
        // level's hive data is changed.
        for (ServerLevel each : level.getServer().getAllLevels()) {
            // Discards are gathered and applied after the scan, so the entity collection is not
            // changed while it is being iterated.
            List<Entity> discard = new ArrayList<>();
            for (Entity entity : each.getAllEntities()) {
                if (entity instanceof Player) continue;
                MindAffiliationManager.AffiliationSource source = MindAffiliationManager.getAffiliationSource(entity);
                if (!mindId.equals(MindAffiliationManager.getAffiliatedMindId(entity))) continue;
                switch (source) {
                    // Bodies, cocoons, tumours, remnants and managed wombs would regrow the mind
                    case MIND_BODY, WOMB -> discard.add(entity);
                    case HELPER, DEPLOYED -> {
                        MindIdentityManager.clearHelper(entity);
                        MindAffiliationManager.clearDeployed(entity);
                        // Clearing the target keeps a released mob from carrying on its current
                        // attack.
                        if (entity instanceof Mob mob) mob.setTarget(null);
                    }
                    default -> { }
                }
            }
            discard.forEach(Entity::discard);
        }
    }
}
