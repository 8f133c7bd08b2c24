// Stand-in for Minecraft 1.21.1 (ClientGamePacketListener): plain in-memory version for the spore_ai host.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    default void setTitleText(ClientboundSetTitleTextPacket p) { System.out.println("[title] " + p.text().getString()); }
    default void setSubtitleText(ClientboundSetSubtitleTextPacket p) { System.out.println("[subtitle] " + p.text().getString()); }
    default void setTitlesAnimation(ClientboundSetTitlesAnimationPacket p) {}
    default void setActionBarText(ClientboundSetActionBarTextPacket p) { System.out.println("[actionbar] " + p.text().getString()); }
    default void handleSystemChat(ClientboundSystemChatPacket p) { System.out.println((p.overlay() ? "[actionbar] " : "[chat] ") + p.content().getString()); }
}
