// Stand-in for NeoForge 21.1 (ServerStoppedEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.server;
import net.minecraft.server.*;
public class ServerStoppedEvent extends ServerLifecycleEvent { public ServerStoppedEvent(MinecraftServer server) { super(server); } }
