// Stand-in for Minecraft 1.21.1 (clearable): plain in-memory version for the spore_ai host.
package net.minecraft.world;
public interface Clearable {
 void clearContent();
}
