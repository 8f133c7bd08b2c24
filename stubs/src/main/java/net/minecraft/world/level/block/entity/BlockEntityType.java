// Stand-in for Minecraft 1.21.1 (BlockEntityType): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.entity;
import java.util.*;import net.minecraft.core.*;import net.minecraft.world.level.block.*;import net.minecraft.world.level.block.state.*;
public class BlockEntityType<T extends BlockEntity> {
 private final Set<Block> validBlocks;
 /**
  * The factory and data fixer type are dropped, so this stub has no create method to build
  * instances.
  */
 public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataFixerType) { this.validBlocks = validBlocks; }
 public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
 @FunctionalInterface public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }
 public static final class Builder<T extends BlockEntity> {
  private final BlockEntitySupplier<? extends T> factory;
  private final Set<Block> validBlocks;
  private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }
  public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(factory, Set.of(blocks)); }
  public BlockEntityType<T> build(Object dataFixerType) { return new BlockEntityType<>(factory, validBlocks, dataFixerType); }
 }
}
