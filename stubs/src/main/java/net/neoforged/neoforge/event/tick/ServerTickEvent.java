// Stand-in for NeoForge 21.1 (ServerTickEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.tick;
import java.util.function.*;import net.minecraft.server.*;import net.neoforged.bus.api.*;
public abstract class ServerTickEvent extends Event {
 private final MinecraftServer server;
 /**
  * Also ignores the time supplier, which NeoForge keeps for handlers.
  */
 protected ServerTickEvent(BooleanSupplier hasTime, MinecraftServer server) { this.server = server; }
 public MinecraftServer getServer() { return server; }
 public static class Pre extends ServerTickEvent { public Pre(BooleanSupplier haveTime, MinecraftServer server) { super(haveTime, server); } }
 public static class Post extends ServerTickEvent { public Post(BooleanSupplier haveTime, MinecraftServer server) { super(haveTime, server); } }
}
