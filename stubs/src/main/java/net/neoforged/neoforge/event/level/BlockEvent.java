// Stand-in for NeoForge 21.1 (BlockEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.level;
import net.minecraft.core.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.state.*;import net.neoforged.bus.api.*;
/**
 * This stub drops the block state passed in and offers no getState, unlike NeoForge.
 */
public abstract class BlockEvent extends Event {
 private final LevelAccessor level;
 private final BlockPos pos;
 public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; }
 public LevelAccessor getLevel() { return level; }
 public BlockPos getPos() { return pos; }
 public static class BreakEvent extends BlockEvent implements ICancellableEvent {
  private final Player player;
  public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
  public Player getPlayer() { return player; }
 }
}
