// Stand-in for Minecraft 1.21.1 (NarrationElementOutput): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);

    default void add(NarratedElementType type, String contents) { add(type, Component.literal(contents)); }
}
