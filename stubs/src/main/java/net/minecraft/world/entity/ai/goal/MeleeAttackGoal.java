// Stand-in for Minecraft 1.21.1 (melee attack goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;import net.minecraft.world.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.player.*;
public class MeleeAttackGoal extends Goal {
 protected final PathfinderMob mob;
 private final double speed;
 private final boolean follow;
 private int recalc, cooldown;
 public MeleeAttackGoal(PathfinderMob m, double speed, boolean followEvenIfNotSeen) { mob = m; this.speed = speed; follow = followEvenIfNotSeen; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
 /**
  * Unlike Minecraft, which also throttles this check and needs a path to the target or the target
  * in reach, this stub only wants a live target on the same level.
  */
 public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && t.level() == mob.level(); }
 public boolean canContinueToUse() { LivingEntity t = mob.getTarget(); return canUse() && (follow || !mob.getNavigation().isDone()) && !(t instanceof Player p && (p.isSpectator() || p.isCreative())); }
 public void start() { mob.getNavigation().moveTo(mob.getTarget(), speed); mob.setAggressive(true); recalc = cooldown = 0; }
 public void stop() { if (mob.getTarget() instanceof Player p && (p.isSpectator() || p.isCreative())) mob.setTarget(null); mob.setAggressive(false); mob.getNavigation().stop(); }
 public boolean requiresUpdateEveryTick() { return true; }
 public void tick() {
  LivingEntity t = mob.getTarget();
  if (t == null) return;
  mob.getLookControl().setLookAt(t, 30, 30);
  recalc = Math.max(recalc - 1, 0);
  if (recalc == 0 && (follow || mob.getSensing().hasLineOfSight(t))) { recalc = 4 + mob.getRandom().nextInt(7); mob.getNavigation().moveTo(t, speed); }
  cooldown = Math.max(cooldown - 1, 0);
  checkAndPerformAttack(t);
 }
 protected void checkAndPerformAttack(LivingEntity t) { if (canPerformAttack(t)) { resetAttackCooldown(); mob.swing(InteractionHand.MAIN_HAND); mob.doHurtTarget(t); } }
 protected void resetAttackCooldown() { cooldown = adjustedTickDelay(20); }
 protected boolean isTimeToAttack() { return cooldown <= 0; }
 protected boolean canPerformAttack(LivingEntity t) { return isTimeToAttack() && mob.isWithinMeleeAttackRange(t) && mob.getSensing().hasLineOfSight(t); }
}
