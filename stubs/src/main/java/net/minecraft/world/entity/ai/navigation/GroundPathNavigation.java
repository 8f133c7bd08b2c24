// Stand-in for Minecraft 1.21.1 (ground navigation): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.navigation;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;
public class GroundPathNavigation extends PathNavigation {
 public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
}
