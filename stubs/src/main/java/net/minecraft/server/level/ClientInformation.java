// Stand-in for Minecraft 1.21.1 (ClientInformation): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;
/**
 * Only the language here, unlike Minecraft's record, which also holds view distance, chat and skin
 * settings.
 */
public record ClientInformation(String language) {
 public static ClientInformation createDefault() { return new ClientInformation("en_us"); }
}
