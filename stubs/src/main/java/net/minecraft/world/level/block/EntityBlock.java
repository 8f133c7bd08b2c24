// Stand-in for Minecraft 1.21.1 (EntityBlock): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;
import net.minecraft.core.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.entity.*;import net.minecraft.world.level.block.state.*;
public interface EntityBlock {
 BlockEntity newBlockEntity(BlockPos pos, BlockState state);
 default <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) { return null; }
}
