/*
 * A Create kinetic block whose block entity spins its network at a fixed speed of 16 while its
 * bound mind can supply stress. The direction is the one chosen through setReversed. The binding
 * and the direction are set through bind and setReversed, and both are saved in the block entity's
 * NBT.
 */
package com.sx.sporeaimod.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.sx.sporeaimod.MindDriveBindingPayloads;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// 心智共鸣驱动器：右键打开绑定界面；绑定的心智以养分供给应力，按所选转向驱动它的动力网络
public final class MindResonanceDriveBlock extends KineticBlock {
    private static final float SPEED = 16;

    public MindResonanceDriveBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Drive(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer) MindDriveBindingPayloads.open(serverPlayer, pos);
        // Returns SUCCESS on both sides; only the server opens the binding screen.
        return InteractionResult.SUCCESS;
    }

    public static final class Drive extends KineticBlockEntity implements MindDriveBindingPayloads.Drive {
        private UUID boundMindId;
        private boolean reversed;

        public Drive(BlockPos pos, BlockState state) {
            super(MindKinetics.DRIVE_ENTITY.get(), pos, state);
        }

        @Override public UUID boundMindId() { return boundMindId; }
        @Override public boolean reversed() { return reversed; }

        @Override
        public void setReversed(boolean reversed) {
            this.reversed = reversed;
            // setChanged marks the block entity for saving so the new value persists.
            setChanged();
        }

        @Override
        public void bind(UUID mindId) {
            boundMindId = mindId;
            setChanged();
        }

        @Override
        public float calculateAddedStressCapacity() {
            // Returns 0 when there is no level or no server, so the speed below is then 0 too.
            return level == null || level.getServer() == null ? 0
                    : (float) MindNutrientPower.capacity(level.getServer(), boundMindId);
        }

        @Override
        public float getGeneratedSpeed() {
            // For example, capacity 0 (unbound, dead or starved mind) gives speed 0; otherwise the
            // speed is 16, or -16 when reversed.
            return calculateAddedStressCapacity() <= 0 ? 0 : reversed ? -SPEED : SPEED;
        }

        @Override
        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.loadAdditional(tag, registries);
            // A missing "mind" key clears the binding, and a missing "reversed" key reads as
            // false.
            boundMindId = tag.hasUUID("mind") ? tag.getUUID("mind") : null;
            reversed = tag.getBoolean("reversed");
        }

        @Override
        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.saveAdditional(tag, registries);
            // The key is left out when unbound, which matches the hasUUID check on load.
            if (boundMindId != null) tag.putUUID("mind", boundMindId);
            tag.putBoolean("reversed", reversed);
        }
    }
}
