// Stand-in for Minecraft 1.21.1 (LevelReader): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);
    boolean isClientSide();
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean hasChunkAt(BlockPos pos) { return true; }
    default boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    default int getSeaLevel() { return 63; }
}
