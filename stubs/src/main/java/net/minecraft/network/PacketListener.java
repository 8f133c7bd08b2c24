// Stand-in for Minecraft 1.21.1 (PacketListener): plain in-memory version for the spore_ai host.
package net.minecraft.network;
/**
 * Declares no methods, unlike Minecraft's PacketListener.
 */
public interface PacketListener {
}
