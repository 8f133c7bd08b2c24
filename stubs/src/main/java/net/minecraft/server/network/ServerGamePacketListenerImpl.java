// Stand-in for Minecraft 1.21.1 (ServerGamePacketListenerImpl): plain in-memory version for the spore_ai host.
package net.minecraft.server.network;
import net.minecraft.network.protocol.*;import net.minecraft.network.protocol.game.*;import net.minecraft.server.*;import net.minecraft.server.level.*;
public class ServerGamePacketListenerImpl {
 public ServerPlayer player;
 public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.player = player; player.connection = this; }
 /**
  * Only title and subtitle packets are printed; every other packet is dropped.
  */
 public void send(Packet<?> packet) {
  if (packet instanceof ClientboundSetTitleTextPacket p) System.out.println("[title] " + p.text().getString());
  else if (packet instanceof ClientboundSetSubtitleTextPacket p) System.out.println("[subtitle] " + p.text().getString());
 }
}
