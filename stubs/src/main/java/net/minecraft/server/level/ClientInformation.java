// Stand-in for Minecraft 1.21.1 (ClientInformation): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance, boolean chatColors, int modelCustomisation, boolean textFilteringEnabled, boolean allowsListing) {
    public static final int MAX_LANGUAGE_LENGTH = 16;
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2, true, 0, false, false); }
}
