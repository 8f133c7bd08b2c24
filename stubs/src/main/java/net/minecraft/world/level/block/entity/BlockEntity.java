// Stand-in for Minecraft 1.21.1 (BlockEntity): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.state.*;
public abstract class BlockEntity {
 private final BlockEntityType<?> type;
 protected final BlockPos worldPosition;
 protected Level level;
 protected boolean remove;
 private BlockState blockState;
 public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; worldPosition = pos.immutable(); blockState = state; }
 public void setLevel(Level level) { this.level = level; }
 public BlockPos getBlockPos() { return worldPosition; }
 public void setBlockState(BlockState state) { blockState = state; }
 public BlockEntityType<?> getType() { return type; }
 public boolean isRemoved() { return remove; }
 public void setRemoved() { remove = true; }
 public void clearRemoved() { remove = false; }
 public void onLoad() {}
 /**
  * This does nothing here, whereas Minecraft marks the chunk for saving and updates comparators.
  */
 public void setChanged() {}
 protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
 protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
}
