// Stand-in for Minecraft 1.21.1 (Packet): plain in-memory version for the spore_ai host.
package net.minecraft.network.protocol;
import net.minecraft.network.*;
/**
 * Empty in this stub, unlike Minecraft, where a packet declares type() and handle().
 */
public interface Packet<T extends PacketListener> {
}
