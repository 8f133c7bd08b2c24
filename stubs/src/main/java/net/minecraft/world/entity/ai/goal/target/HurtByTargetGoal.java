// Stand-in for Minecraft 1.21.1 (hurt-by target goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal.target;
import java.util.*;import net.minecraft.world.entity.*;
public class HurtByTargetGoal extends TargetGoal {
 private int timestamp;
 public HurtByTargetGoal(PathfinderMob m) { super(m, false, false); setFlags(EnumSet.of(Flag.TARGET)); }
 public boolean canUse() { return mob.getLastHurtByMobTimestamp() != timestamp && canAttack(mob.getLastHurtByMob()); }
 public void start() { mob.setTarget(mob.getLastHurtByMob()); targetMob = mob.getTarget(); timestamp = mob.getLastHurtByMobTimestamp(); super.start(); }
}
