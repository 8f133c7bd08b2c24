// Stand-in for NeoForge 21.1 (ServerChatEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event;
import net.minecraft.network.chat.*;import net.minecraft.server.level.*;import net.neoforged.bus.api.*;
/**
 * The message is final and there is no setMessage, unlike NeoForge, so handlers cannot replace it.
 */
public class ServerChatEvent extends Event implements ICancellableEvent {
 private final ServerPlayer player;
 private final String rawText;
 private final Component message;
 public ServerChatEvent(ServerPlayer player, String rawText, Component message) { this.player = player; this.rawText = rawText; this.message = message; }
 public ServerPlayer getPlayer() { return player; }
 public String getUsername() { return player.getGameProfile().getName(); }
 public String getRawText() { return rawText; }
 public Component getMessage() { return message; }
}
