// Stand-in for Minecraft 1.21.1 (PathfinderMob): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import net.minecraft.world.level.*;
public abstract class PathfinderMob extends Mob {
 protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
