// Stand-in for Minecraft 1.21.1 (MultiPlayerGameMode): plain in-memory version for the spore_ai host.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    // The server's menu handles the click (as the serverbound packet would), then its contents are copied back
    // into the client's menu (as the content packet would). Without a matching server menu the client menu handles it.
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        AbstractContainerMenu server = serverMenu(player, containerId);
        if (server == null) {
            menu.clicked(slotId, mouseButton, clickType, player);
            return;
        }
        ServerPlayer sp = ((LocalPlayer) player).serverPlayer();
        server.clicked(slotId, mouseButton, clickType, sp);
        server.broadcastChanges();
        if (server != menu && server.slots.size() == menu.slots.size()) {
            menu.initializeContents(server.getStateId(), server.getItems(), server.getCarried());
        }
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu server = minecraft.player == null ? null : serverMenu(minecraft.player, containerId);
        if (server != null) server.clickMenuButton(minecraft.player.serverPlayer(), buttonId);
    }

    private static AbstractContainerMenu serverMenu(Player player, int containerId) {
        if (!(player instanceof LocalPlayer lp)) return null;
        AbstractContainerMenu m = lp.serverPlayer().containerMenu;
        return m != null && m.containerId == containerId ? m : null;
    }

    public GameType getPlayerMode() {
        return minecraft.player == null ? GameType.SURVIVAL : minecraft.player.serverPlayer().gameMode.getGameModeForPlayer();
    }

    public ClientPacketListener connection() { return connection; }
}
