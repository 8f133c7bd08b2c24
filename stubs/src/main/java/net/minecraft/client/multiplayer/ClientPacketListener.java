// Stand-in for Minecraft 1.21.1 (ClientPacketListener): plain in-memory version for the spore_ai host.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

// The client's end of the (in-process) connection; present while a player is logged in.
public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ClientLevel level;

    public ClientPacketListener(Minecraft minecraft, ClientLevel level) {
        this.minecraft = minecraft;
        this.level = level;
    }

    public ClientLevel getLevel() { return level; }
    public boolean isAcceptingMessages() { return minecraft.player != null; }
}
