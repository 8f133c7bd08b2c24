// Stand-in for Minecraft 1.21.1 (BlockBehaviour): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.state;
import net.minecraft.core.*;import net.minecraft.server.level.*;import net.minecraft.util.*;import net.minecraft.world.level.*;import net.minecraft.world.level.material.*;
public abstract class BlockBehaviour {
 protected final Properties properties;
 protected BlockBehaviour(Properties p) { properties = p; }
 public Properties properties() { return properties; }
 protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
 protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
 protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}
 protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) { if (state.hasBlockEntity() && !state.is(next.getBlock())) level.removeBlockEntity(pos); }
 protected net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) { return net.minecraft.world.InteractionResult.PASS; }
 protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
 protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
 /**
  * Only collision, random ticking, air and the two strength values are kept; other Minecraft block
  * settings are absent.
  */
 public static class Properties {
  boolean hasCollision = true, isRandomlyTicking, isAir;
  float destroyTime, explosionResistance;
  public static Properties of() { return new Properties(); }
  public Properties noCollission() { hasCollision = false; return this; }
  public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0.0F, resist); return this; }
  public Properties strength(float f) { return strength(f, f); }
  public Properties randomTicks() { isRandomlyTicking = true; return this; }
  public Properties air() { isAir = true; return this; }
 }
}
