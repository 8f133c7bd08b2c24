// Stand-in for Minecraft 1.21.1 (Direction): plain in-memory version for the spore_ai host.
package net.minecraft.core;
public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
