// Stand-in for Minecraft 1.21.1 (ServerPlayerGameMode): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;
import net.minecraft.core.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.state.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.level.*;
public class ServerPlayerGameMode {
 protected final ServerPlayer player;
 private GameType gameModeForPlayer = GameType.DEFAULT_MODE;
 public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
 public boolean changeGameModeForPlayer(GameType type) { boolean c = type != gameModeForPlayer; gameModeForPlayer = type; return c; }
 public GameType getGameModeForPlayer() { return gameModeForPlayer; }
 public void tick() {}
 public boolean destroyBlock(BlockPos pos) {
  ServerLevel level = player.serverLevel();
  BlockState state = level.getBlockState(pos);
  // Adventure mode is always refused here, while Minecraft lets the held item's can-break rule
  // allow the break.
  if (state.isAir() || gameModeForPlayer == GameType.SPECTATOR || gameModeForPlayer == GameType.ADVENTURE) return false;
  if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
  state.getBlock().playerWillDestroy(level, pos, state, player);
  return level.destroyBlock(pos, gameModeForPlayer != GameType.CREATIVE, player);
 }
}
