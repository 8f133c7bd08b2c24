// Stand-in for Minecraft 1.21.1 (BlockGetter): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import net.minecraft.core.*;import net.minecraft.world.level.block.state.*;
public interface BlockGetter {
 BlockState getBlockState(BlockPos pos);
 /**
  * Every level here spans y -64 to 319, nether and end included; in Minecraft the build height
  * depends on the dimension.
  */
 default int getMinBuildHeight() { return -64; }
 default int getHeight() { return 384; }
 default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
 default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
}
