// Stand-in for Minecraft 1.21.1 (ServerPlayer): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;
import com.mojang.authlib.*;import java.util.*;import java.util.function.*;import net.minecraft.nbt.*;import net.minecraft.network.*;import net.minecraft.network.chat.*;import net.minecraft.server.*;import net.minecraft.server.network.*;import net.minecraft.world.*;import net.minecraft.world.damagesource.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.inventory.*;import net.minecraft.world.level.*;
public class ServerPlayer extends Player {
 /**
  * Static hook not present in Minecraft: openMenu reports each opened menu to it instead of
  * sending an open-screen packet.
  */
 public static OpenScreenListener openScreenListener;
 private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();
 public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }
 public ServerGamePacketListenerImpl connection;
 public final MinecraftServer server;
 public final ServerPlayerGameMode gameMode;
 private final ClientInformation info;
 private int containerCounter;
 public ServerPlayer(MinecraftServer s, ServerLevel l, GameProfile p, ClientInformation i) { super(l, l.getSharedSpawnPos(), 0, p); server = s; info = i; gameMode = new ServerPlayerGameMode(this); }
 public ServerLevel serverLevel() { return (ServerLevel) level(); }
 public net.minecraft.core.BlockPos getRespawnPosition() { return null; } // no bed or anchor set: the world spawn
 public net.minecraft.resources.ResourceKey<Level> getRespawnDimension() { return Level.OVERWORLD; }
 public ClientInformation clientInformation() { return info; }
 public void sendSystemMessage(Component m) { sendSystemMessage(m, false); }
 public void sendSystemMessage(Component m, boolean overlay) { // to a player other than the first: "[chat NAME] ..."
  String to = server.getPlayerList().getPlayers().indexOf(this) > 0 ? " " + getGameProfile().getName() : "";
  System.out.println((overlay ? "[actionbar" : "[chat") + to + "] " + m.getString());
 }
 public void displayClientMessage(Component m, boolean actionBar) { sendSystemMessage(m, actionBar); }
 public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
 public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
 public boolean setGameMode(GameType t) {
  if (!gameMode.changeGameModeForPlayer(t)) return false;
  Abilities a = getAbilities();
  a.instabuild = t == GameType.CREATIVE; a.mayfly = a.invulnerable = a.instabuild || t == GameType.SPECTATOR; a.flying &= a.mayfly; a.mayBuild = t != GameType.ADVENTURE && t != GameType.SPECTATOR;
  return true;
 }
 protected int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }
 public void tick() { gameMode.tick(); super.tick(); if (containerMenu != null) containerMenu.broadcastChanges(); }
 public void die(DamageSource s) {
  boolean was = dead;
  super.die(s);
  // Respawns at once on the same object at the world spawn, whereas in Minecraft the player stays
  // dead until the client asks to respawn and PlayerList builds a new ServerPlayer.
  if (was || !dead) return;
  sendSystemMessage(s.getLocalizedDeathMessage(this));
  dead = false; removeAllEffects(); setHealth(getMaxHealth());
  var p = serverLevel().getSharedSpawnPos(); teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); setDeltaMovement(0, 0, 0);
 }
 protected void onDeathRemove() {}
 public OptionalInt openMenu(MenuProvider p, Consumer<RegistryFriendlyByteBuf> extra) {
  if (p == null) return OptionalInt.empty();
  if (containerMenu != null) closeContainer();
  containerCounter = containerCounter % 100 + 1;
  AbstractContainerMenu m = p.createMenu(containerCounter, getInventory(), this);
  if (m == null) return OptionalInt.empty();
  containerMenu = m;
  RegistryFriendlyByteBuf b = new RegistryFriendlyByteBuf(registryAccess());
  if (extra != null) extra.accept(b);
  byte[] d = new byte[b.readableBytes()]; b.readBytes(d);
  System.out.println("[menu] " + p.getDisplayName().getString());
  if (openScreenListener != null) openScreenListener.open(this, containerCounter, m.getType(), p.getDisplayName(), d);
  return OptionalInt.of(containerCounter);
 }
 public void addAdditionalSaveData(CompoundTag t) { super.addAdditionalSaveData(t); t.putInt("playerGameType", gameMode.getGameModeForPlayer().getId()); }
 public void readAdditionalSaveData(CompoundTag t) { super.readAdditionalSaveData(t); if (t.contains("playerGameType", 99)) setGameMode(GameType.byId(t.getInt("playerGameType"))); }
 public interface OpenScreenListener { void open(ServerPlayer p, int id, MenuType<?> type, Component title, byte[] extraData); }
}
