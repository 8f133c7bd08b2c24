// Stand-in for Create 6 (KineticBlockEntity): turns at the speed its network gives it; a source generates speed and capacity.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.kinetics.KineticNetwork;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends BlockEntity {
    protected float speed;

    protected KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getSpeed() {
        return speed;
    }

    // RPM this source turns its network at (negative: backwards); 0 when it does not generate
    public float getGeneratedSpeed() {
        return 0;
    }

    // SU this source adds while it generates
    public float calculateAddedStressCapacity() {
        return 0;
    }

    // SU this member asks while it turns
    public float calculateStressApplied() {
        return 0;
    }

    /**
     * Floods the network anew on every call; Create looks up a kept network by id.
     */
    public KineticNetwork getOrCreateNetwork() {
        return new KineticNetwork(level, worldPosition);
    }

    public void tick() {
        speed = getOrCreateNetwork().speed();
    }

    @Override
    public String toString() { // what Create's goggles show
        KineticNetwork network = getOrCreateNetwork();
        return String.format(Locale.ROOT, "%.0f RPM, network stress %.0f / capacity %.0f SU", speed, network.calculateStress(), network.calculateCapacity());
    }
}
