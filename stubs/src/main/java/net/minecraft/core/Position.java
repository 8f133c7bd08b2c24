// Stand-in for Minecraft 1.21.1 (Position): plain in-memory version for the spore_ai host.
package net.minecraft.core;
public interface Position {
 double x();
 double y();
 double z();
}
