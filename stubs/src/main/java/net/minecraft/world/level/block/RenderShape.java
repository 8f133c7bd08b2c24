// Stand-in for Minecraft 1.21.1 (RenderShape): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
