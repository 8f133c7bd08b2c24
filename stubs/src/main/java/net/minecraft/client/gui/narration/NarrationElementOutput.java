// Stand-in for Minecraft 1.21.1 (NarrationElementOutput): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.narration;
public interface NarrationElementOutput {
 void add(NarratedElementType type, net.minecraft.network.chat.Component contents);
}
