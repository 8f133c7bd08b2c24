// Stand-in for Minecraft 1.21.1 (PathfinderMob): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    public float getWalkTargetValue(BlockPos pos) { return 0.0F; }
    public boolean isPathFinding() { return !getNavigation().isDone(); }
    public boolean isPanicking() { return false; }
}
