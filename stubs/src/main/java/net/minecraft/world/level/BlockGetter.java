// Stand-in for Minecraft 1.21.1 (BlockGetter): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import net.minecraft.core.*;import net.minecraft.world.level.block.entity.*;import net.minecraft.world.level.block.state.*;import net.minecraft.world.level.material.*;
public interface BlockGetter {
 BlockEntity getBlockEntity(BlockPos pos);
 BlockState getBlockState(BlockPos pos);
 FluidState getFluidState(BlockPos pos);
 default int getMinBuildHeight() { return -64; }
 default int getHeight() { return 384; }
 default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
 default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
}
