// Stand-in for Minecraft 1.21.1 (HolderLookup): plain in-memory version for the spore_ai host.
package net.minecraft.core;
public interface HolderLookup<T> {
 interface Provider {}
}
