// Stand-in for NeoForge 21.1 (HandlerThread): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network.registration;

public enum HandlerThread {
    MAIN, NETWORK
}
