// Stand-in for Create 6 (HandCrankBlock): a right-click turns it for a moment, backwards while sneaking.
package com.simibubi.create.content.kinetics.crank;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Gives the block a HandCrankBlockEntity, and a right-click that uses no item turns it, backwards
 * while sneaking, always reporting success.
 */
public class HandCrankBlock extends KineticBlock {
    public HandCrankBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HandCrankBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof HandCrankBlockEntity crank) crank.turn(player.isShiftKeyDown());
        return InteractionResult.SUCCESS;
    }
}
