// Stand-in for Minecraft 1.21.1 (LocalPlayer): plain in-memory version for the spore_ai host.
package net.minecraft.client.player;
import net.minecraft.client.Minecraft;import net.minecraft.client.multiplayer.ClientLevel;import net.minecraft.network.chat.Component;import net.minecraft.server.level.ServerPlayer;import net.minecraft.world.entity.Entity;import net.minecraft.world.entity.player.Inventory;import net.minecraft.world.item.ItemStack;
public class LocalPlayer extends AbstractClientPlayer {
 private final Minecraft minecraft;
 private final ServerPlayer serverPlayer;
 public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
  super(level, serverPlayer.getGameProfile());
  this.minecraft = minecraft;
  this.serverPlayer = serverPlayer;
  setId(serverPlayer.getId());
  setUUID(serverPlayer.getUUID());
  syncFromServer();
 }
 public ServerPlayer serverPlayer() { return serverPlayer; }
 public void syncFromServer() {
  moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
  yHeadRot = serverPlayer.yHeadRot;
  yBodyRot = serverPlayer.yBodyRot;
  setHealth(serverPlayer.getHealth());
  if (containerMenu != null && serverPlayer.containerMenu != null && containerMenu != serverPlayer.containerMenu
      && containerMenu.containerId == serverPlayer.containerMenu.containerId) {
   containerMenu.copyDataFrom(serverPlayer.containerMenu);
   containerMenu.setCarried(serverPlayer.containerMenu.getCarried().copy());
  }
 }
 /**
  * Shares the server player's inventory rather than keeping a client copy.
  */
 @Override public Inventory getInventory() { return serverPlayer == null ? super.getInventory() : serverPlayer.getInventory(); }
 @Override public Entity getVehicle() { return serverPlayer == null ? null : serverPlayer.getVehicle(); }
 @Override public boolean isSpectator() { return serverPlayer != null && serverPlayer.isSpectator(); }
 @Override public boolean isCreative() { return serverPlayer != null && serverPlayer.isCreative(); }
 @Override public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
 /**
  * Prints to standard output instead of Minecraft's chat or action-bar overlay.
  */
 @Override public void displayClientMessage(Component message, boolean actionBar) { System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString()); }
 @Override public void closeContainer() {
  // Closes the server player's menu directly, where Minecraft sends a container-close packet.
  serverPlayer.closeContainer();
  if (containerMenu != null) containerMenu.setCarried(ItemStack.EMPTY);
  containerMenu = null;
  minecraft.setScreen(null);
 }
}
