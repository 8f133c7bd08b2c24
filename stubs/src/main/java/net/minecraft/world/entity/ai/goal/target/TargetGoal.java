// Stand-in for Minecraft 1.21.1 (target goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal.target;
import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.entity.ai.goal.*;import net.minecraft.world.entity.player.*;
public abstract class TargetGoal extends Goal {
 protected final Mob mob;
 protected final boolean mustSee;
 private int unseenTicks;
 protected LivingEntity targetMob;
 /**
  * mustReach is dropped here; in Minecraft it makes canAttack also require a buildable path to the
  * target.
  */
 public TargetGoal(Mob m, boolean mustSee, boolean mustReach) { mob = m; this.mustSee = mustSee; }
 public boolean canContinueToUse() {
  LivingEntity t = mob.getTarget() != null ? mob.getTarget() : targetMob;
  double d = getFollowDistance();
  if (t == null || !mob.canAttack(t) || t.level() != mob.level() || mob.distanceToSqr(t) > d * d || t instanceof Player p && p.getAbilities().invulnerable) return false;
  if (mustSee) { if (mob.getSensing().hasLineOfSight(t)) unseenTicks = 0; else if (++unseenTicks > reducedTickDelay(60)) return false; }
  mob.setTarget(t);
  return true;
 }
 protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }
 public void start() { unseenTicks = 0; }
 public void stop() { mob.setTarget(null); targetMob = null; }
 protected boolean canAttack(LivingEntity t) { return t != null && t != mob && t.isAlive() && mob.canAttack(t) && (!mustSee || mob.getSensing().hasLineOfSight(t)); }
}
