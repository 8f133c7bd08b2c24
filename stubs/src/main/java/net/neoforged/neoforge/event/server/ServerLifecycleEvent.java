// Stand-in for NeoForge 21.1 (ServerLifecycleEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.server;
import net.minecraft.server.*;import net.neoforged.bus.api.*;
public abstract class ServerLifecycleEvent extends Event {
 protected final MinecraftServer server;
 public ServerLifecycleEvent(MinecraftServer server) { this.server = server; }
 public MinecraftServer getServer() { return server; }
}
