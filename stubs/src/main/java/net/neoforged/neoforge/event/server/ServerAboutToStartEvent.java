// Stand-in for NeoForge 21.1 (ServerAboutToStartEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) { super(server); }
}
