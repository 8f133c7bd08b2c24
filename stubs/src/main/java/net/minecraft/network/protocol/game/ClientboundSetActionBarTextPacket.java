// Stand-in for Minecraft 1.21.1 (ClientboundSetActionBarTextPacket): plain in-memory version for the spore_ai host.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener l) { l.setActionBarText(this); }
}
