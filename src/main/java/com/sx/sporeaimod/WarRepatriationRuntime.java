/*
 * Withdraws rival spore units from a fallen core and keeps a return record per unit, keyed by
 * entity UUID. onCoreDestroyed sends each qualifying mob outward and stores the core position,
 * radius and deadline; isReturning reports whether that record is still live and drops it once the
 * deadline passes or the mob leaves the radius.
 */
package com.sx.sporeaimod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// After a core falls, rival autonomous units withdraw to the safe radius and pick no targets on the way.
public final class WarRepatriationRuntime {
    /**
     * 1200 ticks is one minute of game time at 20 ticks per second.
     */
    static final long RETURN_TIMEOUT_TICKS = 1200L;

    private record Return(Vec3 from, double radius, long until) {
    }

    private static final Map<UUID, Return> RETURNING = new HashMap<>();

    private WarRepatriationRuntime() {
    }

    public static boolean isReturning(Mob mob) {
        Return r = mob == null ? null : RETURNING.get(mob.getUUID());
        if (r == null) return false;
        // Squared distances avoid a square root: with radius 32 the mob is released at 1024, so
        // reaching the radius exactly counts as arrived.
        if (mob.level().getGameTime() > r.until() || mob.position().distanceToSqr(r.from()) >= r.radius() * r.radius()) {
            RETURNING.remove(mob.getUUID());
            return false;
        }
        return true;
    }

    public static void onCoreDestroyed(ServerLevel level, LivingEntity core, UUID mind) {
        double radius = HiveConfig.WAR_RECOVERY_SAFE_RADIUS.get();
        if (level == null || core == null || mind == null || radius <= 0.0D) return;
        long now = level.getGameTime();
        // Expired records are pruned here, so entries for mobs that are never queried again do not
        // pile up.
        RETURNING.values().removeIf(r -> r.until() < now);
        Vec3 center = core.position();
        for (Mob mob : level.getEntitiesOfClass(Mob.class, core.getBoundingBox().inflate(radius), Mob::isAlive)) {
            UUID owner = MindAffiliationManager.getAffiliatedMindId(mob);
            if (owner == null || owner.equals(mind) || !HiveBrain.isSporeEntity(mob)) continue;
            Vec3 away = mob.position().subtract(center);
            // A mob standing on the core has no horizontal direction, so it is sent along +x;
            // otherwise Y is zeroed so the withdrawal is purely horizontal.
            Vec3 dir = away.horizontalDistanceSqr() < 1.0E-4D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(away.x, 0.0D, away.z).normalize();
            Vec3 dest = center.add(dir.scale(radius + 8.0D));
            mob.setTarget(null);
            mob.getNavigation().moveTo(dest.x, mob.getY(), dest.z, 1.2D);
            RETURNING.put(mob.getUUID(), new Return(center, radius, now + RETURN_TIMEOUT_TICKS));
        }
    }
}
