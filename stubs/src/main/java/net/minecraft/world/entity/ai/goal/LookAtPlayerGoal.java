// Stand-in for Minecraft 1.21.1 (look at player goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;import net.minecraft.world.entity.*;
public class LookAtPlayerGoal extends Goal {
 protected final Mob mob;
 protected Entity lookAt;
 protected final float lookDistance, probability;
 private int lookTime;
 private final boolean onlyHorizontal;
 protected final Class<? extends LivingEntity> lookAtType;
 public LookAtPlayerGoal(Mob m, Class<? extends LivingEntity> t, float d) { this(m, t, d, 0.02F); }
 public LookAtPlayerGoal(Mob m, Class<? extends LivingEntity> t, float d, float p) { this(m, t, d, p, false); }
 public LookAtPlayerGoal(Mob m, Class<? extends LivingEntity> t, float d, float p, boolean h) { mob = m; lookAtType = t; lookDistance = d; probability = p; onlyHorizontal = h; setFlags(EnumSet.of(Flag.LOOK)); }
 public boolean canUse() {
  if (mob.getRandom().nextFloat() >= probability) return false;
  lookAt = mob.getTarget() != null ? mob.getTarget() : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3, lookDistance), e -> e != mob && e.isAlive() && !e.isSpectator()).stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
  return lookAt != null;
 }
 public boolean canContinueToUse() { return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0; }
 public void start() { lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40)); }
 public void stop() { lookAt = null; }
 public void tick() { if (lookAt.isAlive()) { mob.getLookControl().setLookAt(lookAt.getX(), onlyHorizontal ? mob.getEyeY() : lookAt.getEyeY(), lookAt.getZ()); lookTime--; } }
}
