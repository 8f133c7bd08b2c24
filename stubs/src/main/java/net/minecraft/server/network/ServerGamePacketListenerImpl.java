// Stand-in for Minecraft 1.21.1 (ServerGamePacketListenerImpl): plain in-memory version for the spore_ai host.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    protected final MinecraftServer server;
    public ServerPlayer player;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; player.connection = this; }
    public ServerPlayer getPlayer() { return player; }
    // The player's screen is the console: titles are printed; other packets have no client to reach.
    public void send(Packet<?> packet) {
        if (!connected) return;
        if (packet instanceof ClientboundSetTitleTextPacket p) System.out.println("[title] " + p.text().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket p) System.out.println("[subtitle] " + p.text().getString());
    }
    public void disconnect(Component reason) { connected = false; System.out.println("[disconnect] " + reason.getString()); }
    public boolean isAcceptingMessages() { return connected; }
    public void teleport(double x, double y, double z, float yRot, float xRot) { player.moveTo(x, y, z, yRot, xRot); }
}
