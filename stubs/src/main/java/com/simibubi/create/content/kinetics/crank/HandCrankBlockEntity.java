// Stand-in for Create 6 (HandCrankBlockEntity): a source that generates 32 RPM and 256 SU while it is being turned.
package com.simibubi.create.content.kinetics.crank;

import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HandCrankBlockEntity extends KineticBlockEntity {
    private int inUse;
    private boolean backwards;

    public HandCrankBlockEntity(BlockPos pos, BlockState state) {
        super(Create.HAND_CRANK_ENTITY.get(), pos, state);
    }

    // one turn keeps it going for 10 ticks
    public void turn(boolean back) {
        inUse = 10;
        backwards = back;
    }

    @Override
    public float getGeneratedSpeed() {
        return inUse > 0 ? (backwards ? -32 : 32) : 0;
    }

    @Override
    public float calculateAddedStressCapacity() {
        return 256;
    }

    @Override
    public void tick() {
        super.tick();
        if (inUse > 0) inUse--;
    }
}
