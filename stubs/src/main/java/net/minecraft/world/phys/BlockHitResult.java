// Stand-in for Minecraft 1.21.1 (BlockHitResult): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
import net.minecraft.core.*;
public class BlockHitResult extends HitResult {
 private final BlockPos blockPos;
 /**
  * Location, direction and inside are dropped here, while Minecraft keeps and returns them.
  */
 public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) { this.blockPos = blockPos; }
 public BlockPos getBlockPos() { return blockPos; }
}
