// Stand-in for Minecraft 1.21.1 (goal selector): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import java.util.*;
public class GoalSelector {
 private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);
 private final Set<WrappedGoal> goals = new LinkedHashSet<>();
 public void addGoal(int p, Goal g) { goals.add(new WrappedGoal(p, g)); }
 /**
  * Unlike Minecraft, no flag can be disabled here.
  */
 public void tick() {
  for (WrappedGoal w : goals) if (w.isRunning() && !w.canContinueToUse()) w.stop();
  locked.values().removeIf(w -> !w.isRunning());
  List<WrappedGoal> ordered = new ArrayList<>(goals);
  ordered.sort(Comparator.comparingInt(WrappedGoal::getPriority));
  for (WrappedGoal w : ordered)
  if (!w.isRunning() && w.getFlags().stream().allMatch(f -> !locked.containsKey(f) || locked.get(f).canBeReplacedBy(w)) && w.canUse()) {
   for (Goal.Flag f : w.getFlags()) { WrappedGoal old = locked.put(f, w); if (old != null) old.stop(); }
   w.start();
  }
  tickRunningGoals(true);
 }
 public void tickRunningGoals(boolean all) { for (WrappedGoal w : new ArrayList<>(goals)) if (w.isRunning() && (all || w.requiresUpdateEveryTick())) w.tick(); }
}
