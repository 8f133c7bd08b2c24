// Stand-in for NeoForge 21.1 (ServerStartingEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}
