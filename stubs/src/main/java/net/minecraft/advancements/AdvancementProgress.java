// Stand-in for Minecraft 1.21.1 (AdvancementProgress): plain in-memory version for the spore_ai host.
package net.minecraft.advancements;
import java.util.*;
/**
 * Records granted criteria; done once every listed one is granted.
 */
public class AdvancementProgress {
 private final List<String> criteria; final Set<String> done = new HashSet<>();
 public AdvancementProgress(List<String> criteria) { this.criteria = criteria; }
 public Iterable<String> getRemainingCriteria() { return criteria.stream().filter(c -> !done.contains(c)).toList(); }
 public boolean isDone() { return done.containsAll(criteria); }
 public boolean grantProgress(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
}
