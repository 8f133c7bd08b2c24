// Stand-in for NeoForge 21.1 (ClientPlayerNetworkEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;import net.minecraft.client.player.LocalPlayer;
public abstract class ClientPlayerNetworkEvent extends net.neoforged.bus.api.Event {
 private final LocalPlayer player;
 protected ClientPlayerNetworkEvent(LocalPlayer player) { this.player = player; }
 public LocalPlayer getPlayer() { return player; }
 public static class LoggingIn extends ClientPlayerNetworkEvent {
  /**
   * The controller is dropped, unlike NeoForge, which exposes it via getMultiPlayerGameMode.
   */
  public LoggingIn(MultiPlayerGameMode controller, LocalPlayer player) { super(player); }
 }
 public static class LoggingOut extends ClientPlayerNetworkEvent {
  public LoggingOut(MultiPlayerGameMode controller, LocalPlayer player) { super(player); }
 }
}
