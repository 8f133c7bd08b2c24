// Stand-in for Minecraft 1.21.1 (random stroll goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;import net.minecraft.world.entity.*;import net.minecraft.world.phys.*;
public class RandomStrollGoal extends Goal {
 protected final PathfinderMob mob;
 protected double wantedX, wantedY, wantedZ;
 protected final double speedModifier;
 protected int interval;
 public RandomStrollGoal(PathfinderMob m, double s) { this(m, s, 120); }
 public RandomStrollGoal(PathfinderMob m, double s, int i) { this(m, s, i, true); }
 public RandomStrollGoal(PathfinderMob m, double s, int i, boolean checkNoActionTime) { mob = m; speedModifier = s; interval = i; setFlags(EnumSet.of(Flag.MOVE)); }
 public boolean canUse() {
  Vec3 p = mob.isVehicle() || mob.getRandom().nextInt(reducedTickDelay(interval)) != 0 ? null : getPosition();
  if (p == null) return false;
  wantedX = p.x; wantedY = p.y; wantedZ = p.z;
  return true;
 }
 /**
  * Minecraft picks a reachable land spot through DefaultRandomPos; this stub takes any point 2 to
  * 10 blocks off at the mob's own height, unchecked against terrain.
  */
 protected Vec3 getPosition() { double a = mob.getRandom().nextDouble() * Math.PI * 2, d = 2 + mob.getRandom().nextDouble() * 8; return new Vec3(mob.getX() + Math.cos(a) * d, mob.getY(), mob.getZ() + Math.sin(a) * d); }
 public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
 public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
 public void stop() { mob.getNavigation().stop(); }
}
