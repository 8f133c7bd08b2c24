// Stand-in for Minecraft 1.21.1 (golem): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;
public abstract class AbstractGolem extends PathfinderMob {
 protected AbstractGolem(EntityType<? extends AbstractGolem> type, Level level) { super(type, level); }
 public boolean removeWhenFarAway(double d) { return false; }
}
