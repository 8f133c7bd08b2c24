// Stand-in for NeoForge 21.1 (ClientTickEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
public abstract class ClientTickEvent extends net.neoforged.bus.api.Event {
 public static class Pre extends ClientTickEvent {}
 public static class Post extends ClientTickEvent {}
}
