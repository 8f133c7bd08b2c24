/*
 * Decides whether a target is inside a mind's core defence radius by comparing squared distances.
 * The centre is the mind entity when it is found, otherwise the stored last-known block position.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

// A mind's core area: within coreRadius of its live body, else of its last known position.
public final class MindTerritoryTracker {
    private MindTerritoryTracker() {
    }

    public static boolean isInsideCoreDefense(ServerLevel level, UUID mindId, LivingEntity target, int coreRadius) {
        if (level == null || mindId == null || target == null || coreRadius <= 0) return false;
        // Comparing squares avoids a square root, and the double cast keeps large radii from
        // overflowing int; e.g. radius 16 gives 256.
        double radiusSqr = (double) coreRadius * coreRadius;
        Entity core = MindIdentityManager.findMindEntity(level.getServer(), mindId);
        if (core != null) {
            // A live body in another dimension means outside, with no fallback to the last known
            // position.
            return core.level() == target.level() && core.distanceToSqr(target) <= radiusSqr;
        }
        HiveWorldData.MindLocation last = HiveWorldData.get(level).getLastKnownMindLocation(mindId);
        // The dimension is matched by its id string, and the stored block position is centred on x
        // and z by adding 0.5.
        return last != null
                && target.level().dimension().location().toString().equals(last.dimension())
                && target.distanceToSqr(last.x() + 0.5D, last.y(), last.z() + 0.5D) <= radiusSqr;
    }
}
