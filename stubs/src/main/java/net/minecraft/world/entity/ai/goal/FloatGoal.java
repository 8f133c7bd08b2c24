// Stand-in for Minecraft 1.21.1 (float goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;import net.minecraft.world.entity.*;
public class FloatGoal extends Goal {
 private final Mob mob;
 public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }
 /**
  * Lava is not checked, unlike Minecraft.
  */
 public boolean canUse() { return mob.isInWater(); }
 public boolean requiresUpdateEveryTick() { return true; }
 public void tick() { if (mob.getRandom().nextFloat() < 0.8F) mob.setDeltaMovement(mob.getDeltaMovement().add(0, 0.04, 0)); }
}
