// Stand-in for Minecraft 1.21.1 (DefaultedRegistry): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import net.minecraft.resources.*;
public interface DefaultedRegistry<T> extends Registry<T> {}
