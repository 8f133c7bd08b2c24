// Stand-in for Minecraft 1.21.1 (DataFixTypes): plain in-memory version for the spore_ai host.
package net.minecraft.util.datafix;
public enum DataFixTypes { LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE }
