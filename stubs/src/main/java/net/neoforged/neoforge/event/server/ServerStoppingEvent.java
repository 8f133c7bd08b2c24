// Stand-in for NeoForge 21.1 (ServerStoppingEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
