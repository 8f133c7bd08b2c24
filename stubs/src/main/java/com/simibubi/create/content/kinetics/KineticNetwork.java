// Stand-in for Create 6 (KineticNetwork): the kinetic blocks joined face to face; their sources' capacity against their members' stress.
package com.simibubi.create.content.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class KineticNetwork {
    public final List<KineticBlockEntity> members = new ArrayList<>();

    public KineticNetwork(Level level, BlockPos start) {
        Deque<BlockPos> open = new ArrayDeque<>(List.of(start));
        Set<BlockPos> seen = new HashSet<>(open);
        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            if (!(level.getBlockEntity(pos) instanceof KineticBlockEntity be)) continue;
            members.add(be);
            // Joins any kinetic neighbour on six faces; Create links only blocks whose shafts or
            // gears connect.
            for (BlockPos next : List.of(pos.above(), pos.below(), pos.offset(1, 0, 0), pos.offset(-1, 0, 0), pos.offset(0, 0, 1), pos.offset(0, 0, -1)))
                if (seen.add(next)) open.add(next);
        }
    }

    public float calculateCapacity() {
        float capacity = 0;
        for (KineticBlockEntity be : members) if (be.getGeneratedSpeed() != 0) capacity += be.calculateAddedStressCapacity();
        return capacity;
    }

    public float calculateStress() {
        float stress = 0;
        for (KineticBlockEntity be : members) stress += be.calculateStressApplied();
        return stress;
    }

    // The first source's speed and direction; 0 when nothing generates or the network is overstressed.
    public float speed() {
        for (KineticBlockEntity be : members)
            if (be.getGeneratedSpeed() != 0) return calculateStress() > calculateCapacity() ? 0 : be.getGeneratedSpeed();
        return 0;
    }
}
