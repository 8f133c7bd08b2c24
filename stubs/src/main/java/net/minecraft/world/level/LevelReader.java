// Stand-in for Minecraft 1.21.1 (LevelReader): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import net.minecraft.core.*;
public interface LevelReader extends BlockGetter {
 /**
  * Always true here, since this stub has no chunks to load.
  */
 default boolean hasChunkAt(BlockPos pos) { return true; }
 default boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }
}
