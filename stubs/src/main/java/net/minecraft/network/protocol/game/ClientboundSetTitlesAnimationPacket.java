// Stand-in for Minecraft 1.21.1 (ClientboundSetTitlesAnimationPacket): plain in-memory version for the spore_ai host.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<ClientGamePacketListener> {
    public int getFadeIn() { return fadeIn; }
    public int getStay() { return stay; }
    public int getFadeOut() { return fadeOut; }
    @Override public void handle(ClientGamePacketListener l) { l.setTitlesAnimation(this); }
}
