// Stand-in for Minecraft 1.21.1 (ClientGamePacketListener): plain in-memory version for the spore_ai host.
package net.minecraft.network.protocol.game;
import net.minecraft.network.*;
public interface ClientGamePacketListener extends PacketListener {
}
