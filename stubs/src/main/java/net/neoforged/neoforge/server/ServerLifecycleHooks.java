// Stand-in for NeoForge 21.1 (ServerLifecycleHooks): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.server;
import net.minecraft.server.*;
public class ServerLifecycleHooks {
 private static volatile MinecraftServer currentServer;
 /**
  * Posts no ServerAboutToStartEvent, unlike NeoForge.
  */
 public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
 public static void handleServerStopped(MinecraftServer server) { if (currentServer == server) currentServer = null; }
}
