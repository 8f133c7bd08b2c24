// Stand-in for Minecraft 1.21.1 (nearest attackable target goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal.target;
import java.util.*;import java.util.function.*;import net.minecraft.world.entity.*;import net.minecraft.world.phys.*;
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
 protected final Class<T> targetType;
 protected final int randomInterval;
 protected LivingEntity target;
 protected final Predicate<LivingEntity> selector;
 public NearestAttackableTargetGoal(Mob m, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> sel) { super(m, mustSee, mustReach); targetType = type; randomInterval = reducedTickDelay(interval); selector = sel; setFlags(EnumSet.of(Flag.TARGET)); }
 public boolean canUse() { if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false; findTarget(); return target != null; }
 protected AABB getTargetSearchArea(double d) { return mob.getBoundingBox().inflate(d, 4, d); }
 /**
  * Here the nearest is measured from the mob's feet with no visibility scaling; Minecraft measures
  * from its eyes and shortens the range for partly invisible candidates.
  */
 protected void findTarget() { double d = getFollowDistance(); target = mob.level().getEntitiesOfClass(targetType, getTargetSearchArea(d), e -> canAttack(e) && mob.distanceToSqr(e) <= d * d && (selector == null || selector.test(e))).stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null); }
 public void start() { mob.setTarget(target); super.start(); }
}
