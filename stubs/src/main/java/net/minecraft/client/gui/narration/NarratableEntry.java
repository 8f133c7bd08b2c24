// Stand-in for Minecraft 1.21.1 (NarratableEntry): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.narration;
/**
 * Empty here; the real interface also declares narrationPriority.
 */
public interface NarratableEntry {
}
