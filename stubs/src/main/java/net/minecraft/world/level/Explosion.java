// Stand-in for Minecraft 1.21.1 (Explosion): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.blockInteraction = interaction;
    }
    public void explode() {
        int r = Mth.ceil(radius * 0.6);
        BlockPos c = BlockPos.containing(x, y, z);
        if (blockInteraction != BlockInteraction.KEEP)
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r)))
                if (!level.getBlockState(p).isAir() && level.getBlockState(p).getBlock().getExplosionResistance() < 1200.0F && p.distToCenterSqr(x, y, z) <= r * r) toBlow.add(p);
        double d = radius * 2.0;
        for (Entity e : level.getEntities(source, new AABB(x - d, y - d, z - d, x + d, y + d, z + d))) {
            double impact = 1.0 - Math.sqrt(e.distanceToSqr(x, y, z)) / d;
            if (impact < 0) continue;
            e.hurt(level.damageSources().explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * d + 1.0));
            e.setDeltaMovement(e.getDeltaMovement().add(e.position().subtract(x, y, z).normalize().scale(impact)));
        }
    }
    public void finalizeExplosion(boolean spawnParticles) { for (BlockPos p : toBlow) level.destroyBlock(p, true, source); }
    public List<BlockPos> getToBlow() { return toBlow; }
    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
}
