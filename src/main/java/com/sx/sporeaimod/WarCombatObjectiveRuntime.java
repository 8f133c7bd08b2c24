package com.sx.sporeaimod;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// What a war unit is sent to do: its target (a core only when sent at one) and the area it heads for.
public final class WarCombatObjectiveRuntime {
    /**
     * Weak keys let removed mobs fall out without an explicit clear.
     */
    private static final Map<Mob, Objective> OBJECTIVES = new WeakHashMap<>();

    private WarCombatObjectiveRuntime() {
    }

    public record Objective(LivingEntity target, Vec3 contextPos) {
    }

    // Sent at a target: chase it; otherwise fight what the unit targets, or walk to the area.
    public static void apply(Mob mob, Objective objective) {
        if (mob == null || objective == null) return;
        // Stored before the checks, so mayTarget sees the objective even when its target is dead.
        OBJECTIVES.put(mob, objective);
        LivingEntity target = objective.target();
        if (target != null && target.isAlive() && mob.getTarget() != target) mob.setTarget(target);
        LivingEntity chase = mob.getTarget();
        Vec3 p = objective.contextPos();
        // Chases whatever the unit targets, which may be its own pick rather than the sent target.
        if (chase != null && chase.isAlive()) {
            mob.getNavigation().moveTo(chase, 1.0D);
        } else if (p != null && mob.position().distanceToSqr(p) > 16.0D) {
            mob.getNavigation().moveTo(p.x, p.y, p.z, 1.0D);
        }
    }

    static void clear(Mob mob) {
        OBJECTIVES.remove(mob);
    }

    // Units on an objective leave alone the cores they were not sent at (core raids keep to their windows).
    public static boolean mayTarget(Mob mob, LivingEntity target) {
        Objective objective = mob == null ? null : OBJECTIVES.get(mob);
        // Units with no objective may target anything; a core is allowed only when it is this
        // objective's target.
        return objective == null || target == null || target == objective.target() || !isCore(target);
    }

    // A mind's rooted core body (not a mind girl).
    public static boolean isCore(LivingEntity entity) {
        return entity != null && !(entity instanceof HumanoidMindEntity) && MindIdentityManager.isMindEntity(entity);
    }

    // Where units of a mind gather before a strike: its own node nearest the target area when closer than the mind itself.
    public static Vec3 stagingAnchor(ServerLevel level, UUID ownerMind, Entity sourceMind, Vec3 contextPos) {
        Vec3 from = sourceMind != null ? sourceMind.position() : contextPos;
        // Missing inputs fall back to the mind position, then the context position, then the
        // origin.
        if (level == null || ownerMind == null || contextPos == null) return from == null ? Vec3.ZERO : from;
        String dimension = level.dimension().location().toString();
        Vec3 best = from;
        for (TerritoryNodeRecord node : MultiMindWorldData.get(level).getTerritoryNodes()) {
            if (!node.active() || !ownerMind.equals(node.ownerMindId()) || !dimension.equals(node.dimension())) continue;
            Vec3 pos = Vec3.atBottomCenterOf(BlockPos.of(node.packedPosition()));
            // A node replaces the start only when strictly closer to the target area; with no mind
            // position the first matching node wins.
            if (best == null || pos.distanceToSqr(contextPos) < best.distanceToSqr(contextPos)) best = pos;
        }
        // No mind position and no matching node: stage at the target area itself.
        return best == null ? contextPos : best;
    }
}
