// Stand-in for Minecraft 1.21.1 (PlayerAdvancements): a player's progress for the run; completing one is printed.
package net.minecraft.server;
import java.util.*;import net.minecraft.advancements.*;
public class PlayerAdvancements {
 private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
 public AdvancementProgress getOrStartProgress(AdvancementHolder a) { return progress.computeIfAbsent(a, h -> new AdvancementProgress(h.criteria())); }
 public boolean award(AdvancementHolder a, String criterion) {
  AdvancementProgress p = getOrStartProgress(a); boolean was = p.isDone();
  if (!p.grantProgress(criterion)) return false;
  if (!was && p.isDone()) System.out.println("[advancement] " + a.id());
  return true;
 }
}
