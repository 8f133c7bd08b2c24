// Stand-in for Minecraft 1.21.1 (Heightmap): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.levelgen;
import java.util.function.*;import net.minecraft.tags.*;import net.minecraft.world.level.block.state.*;
/**
 * Holds only per-type predicates; heights are recomputed by scanning.
 */
public class Heightmap {
 public enum Types {
  WORLD_SURFACE(s -> !s.isAir()), OCEAN_FLOOR(BlockState::blocksMotion), MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()), MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES));
  private final Predicate<BlockState> opaque;
  Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
  public Predicate<BlockState> isOpaque() { return opaque; }
 }
}
