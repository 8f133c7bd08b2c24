// Stand-in for NeoForge 21.1 (LogicalSide): plain in-memory version for the spore_ai host.
package net.neoforged.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isServer() { return this == SERVER; }
    public boolean isClient() { return this == CLIENT; }
}
