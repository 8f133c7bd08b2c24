// Stand-in for Minecraft 1.21.1 (ClientPacketListener): plain in-memory version for the spore_ai host.
package net.minecraft.client.multiplayer;
public class ClientPacketListener {}
