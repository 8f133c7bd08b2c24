// Stand-in for Minecraft 1.21.1 (sensing): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.sensing;
import java.util.*;import net.minecraft.world.entity.*;
public class Sensing {
 private final Mob mob;
 private final Map<Integer, Boolean> seen = new HashMap<>();
 public Sensing(Mob m) { mob = m; }
 public void tick() { seen.clear(); }
 /**
  * No block raycast, unlike Minecraft.
  */
 public boolean hasLineOfSight(Entity e) { return seen.computeIfAbsent(e.getId(), i -> e.level() == mob.level() && mob.distanceToSqr(e) < 16384); }
}
