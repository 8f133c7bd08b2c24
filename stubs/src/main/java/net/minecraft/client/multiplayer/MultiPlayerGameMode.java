// Stand-in for Minecraft 1.21.1 (MultiPlayerGameMode): plain in-memory version for the spore_ai host.
package net.minecraft.client.multiplayer;
import net.minecraft.client.player.LocalPlayer;import net.minecraft.world.entity.player.Player;import net.minecraft.world.inventory.*;import net.minecraft.world.item.ItemStack;
public class MultiPlayerGameMode {
 public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
  AbstractContainerMenu menu = player.containerMenu, server = player instanceof LocalPlayer lp ? lp.serverPlayer().containerMenu : null;
  if (menu == null || menu.containerId != containerId) return;
  if (server == null || server.containerId != containerId) { menu.clicked(slotId, mouseButton, clickType, player); return; }
  // Minecraft sends a click packet; this stub instead clicks the server menu directly, then copies
  // it back.
  server.clicked(slotId, mouseButton, clickType, ((LocalPlayer) player).serverPlayer());
  server.broadcastChanges();
  if (server != menu && server.slots.size() == menu.slots.size()) menu.initializeContents(server.getStateId(), server.getItems().stream().map(ItemStack::copy).toList(), server.getCarried().copy());
 }
}
