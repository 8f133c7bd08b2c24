// Stand-in for Minecraft 1.21.1 (wrapped goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;
public class WrappedGoal extends Goal {
 private final Goal goal;
 private final int priority;
 private boolean isRunning;
 public WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
 public boolean canBeReplacedBy(WrappedGoal other) { return isInterruptable() && other.getPriority() < getPriority(); }
 public boolean canUse() { return goal.canUse(); }
 public boolean canContinueToUse() { return goal.canContinueToUse(); }
 public boolean isInterruptable() { return goal.isInterruptable(); }
 public void start() { if (!isRunning) { isRunning = true; goal.start(); } }
 public void stop() { if (isRunning) { isRunning = false; goal.stop(); } }
 public boolean requiresUpdateEveryTick() { return goal.requiresUpdateEveryTick(); }
 public void tick() { goal.tick(); }
 public void setFlags(EnumSet<Flag> flags) { goal.setFlags(flags); }
 public EnumSet<Flag> getFlags() { return goal.getFlags(); }
 public boolean isRunning() { return isRunning; }
 public int getPriority() { return priority; }
 public boolean equals(Object o) { return o instanceof WrappedGoal w && w.goal.equals(goal); }
 public int hashCode() { return goal.hashCode(); }
}
