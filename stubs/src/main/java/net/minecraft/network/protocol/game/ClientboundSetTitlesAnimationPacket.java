// Stand-in for Minecraft 1.21.1 (ClientboundSetTitlesAnimationPacket): plain in-memory version for the spore_ai host.
package net.minecraft.network.protocol.game;
import net.minecraft.network.protocol.*;
public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<ClientGamePacketListener> { }
