// Stand-in for Minecraft 1.21.1 (path navigation): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.navigation;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;import net.minecraft.world.phys.*;
public abstract class PathNavigation {
 protected final Mob mob;
 protected final Level level;
 protected double speedModifier;
 private Vec3 targetPos;
 private Entity targetEntity;
 private float reachRange = 1.0F;
 public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }
 public boolean moveTo(double x, double y, double z, double speed) { return moveTo(x, y, z, 0, speed); }
 /**
  * No path is built here: the point is stored and always reported reachable, whereas Minecraft
  * returns false when no path exists.
  */
 public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
  targetEntity = null; targetPos = new Vec3(x, y, z); speedModifier = speed; reachRange = Math.max(0.5F, accuracy);
  return true;
 }
 public boolean moveTo(Entity entity, double speed) {
  if (entity == null || entity.level() != mob.level()) return false;
  targetEntity = entity; targetPos = entity.position(); speedModifier = speed;
  reachRange = (mob.getBbWidth() + entity.getBbWidth()) / 2.0F + 0.5F;
  return true;
 }
 public boolean isDone() { return targetPos == null; }
 public void stop() { targetPos = null; targetEntity = null; }
 public void tick() {
  if (targetPos == null) return;
  if (targetEntity != null) { if (!targetEntity.isAlive() || targetEntity.level() != mob.level()) { stop(); return; } targetPos = targetEntity.position(); }
  double dx = targetPos.x - mob.getX(), dz = targetPos.z - mob.getZ();
  if (dx * dx + dz * dz <= reachRange * reachRange) { stop(); return; }
  // Heads straight at the point through the move control, ignoring terrain, instead of walking
  // path nodes as Minecraft does.
  mob.getMoveControl().setWantedPosition(targetPos.x, targetPos.y, targetPos.z, speedModifier);
 }
}
