// Stand-in for NeoForge 21.1 (ServerStartedEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.server;
import net.minecraft.server.*;
public class ServerStartedEvent extends ServerLifecycleEvent { public ServerStartedEvent(MinecraftServer server) { super(server); } }
