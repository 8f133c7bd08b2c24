// Stand-in for Minecraft 1.21.1 (sensing): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

// flat open world: an entity is seen when it is in the same level within 128 blocks
public class Sensing {
    private final Mob mob;
    private final Set<Integer> seen = new HashSet<>();
    private final Set<Integer> unseen = new HashSet<>();

    public Sensing(Mob mob) { this.mob = mob; }

    public void tick() { seen.clear(); unseen.clear(); }
    public boolean hasLineOfSight(Entity e) {
        int id = e.getId();
        if (seen.contains(id)) return true;
        if (unseen.contains(id)) return false;
        boolean see = e.level() == mob.level() && mob.distanceToSqr(e) < 128.0 * 128.0;
        (see ? seen : unseen).add(id);
        return see;
    }
}
