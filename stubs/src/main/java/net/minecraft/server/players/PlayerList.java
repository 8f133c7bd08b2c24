// Stand-in for Minecraft 1.21.1 (PlayerList): plain in-memory version for the spore_ai host.
package net.minecraft.server.players;
import com.mojang.authlib.*;import java.util.*;import net.minecraft.network.chat.*;import net.minecraft.server.*;import net.minecraft.server.level.*;import net.minecraft.server.network.*;import net.minecraft.world.entity.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.entity.player.*;
public class PlayerList {
 private final MinecraftServer server;
 private final List<ServerPlayer> players = new ArrayList<>();
 private final Set<UUID> ops = new HashSet<>();
 public PlayerList(MinecraftServer server) { this.server = server; }
 public void placeNewPlayer(ServerPlayer player) {
  if (players.contains(player)) return;
  new ServerGamePacketListenerImpl(server, player);
  players.add(player);
  player.serverLevel().addFreshEntity(player);
  NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
 }
 public void remove(ServerPlayer player) {
  // Nothing is saved on logout, unlike Minecraft, which writes the player's data first.
  if (!players.remove(player)) return;
  NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
  player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
 }
 public void removeAll() { for (ServerPlayer p : new ArrayList<>(players)) remove(p); }
 public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }
 public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
 public ServerPlayer getPlayerByName(String name) { for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p; return null; }
 public void broadcastSystemMessage(Component message, boolean overlay) { for (ServerPlayer p : new ArrayList<>(players)) p.sendSystemMessage(message, overlay); }
 /**
  * Kept in memory only and with no per-op level, unlike Minecraft's ops list.
  */
 public void op(GameProfile profile) { ops.add(profile.getId()); }
 public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
