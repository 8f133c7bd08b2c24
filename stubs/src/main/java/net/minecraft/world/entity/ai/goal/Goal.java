// Stand-in for Minecraft 1.21.1 (goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;
public abstract class Goal {
 private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
 public abstract boolean canUse();
 public boolean canContinueToUse() { return canUse(); }
 public boolean isInterruptable() { return true; }
 public void start() {}
 public void stop() {}
 public boolean requiresUpdateEveryTick() { return false; }
 public void tick() {}
 public void setFlags(EnumSet<Flag> flags) { this.flags.clear(); this.flags.addAll(flags); }
 public EnumSet<Flag> getFlags() { return flags; }
 protected int adjustedTickDelay(int ticks) { return requiresUpdateEveryTick() ? ticks : reducedTickDelay(ticks); }
 protected static int reducedTickDelay(int ticks) { return (ticks + 1) / 2; }
 public String toString() { return getClass().getSimpleName(); }
 public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
