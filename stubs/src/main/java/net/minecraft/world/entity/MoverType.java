// Stand-in for Minecraft 1.21.1 (mover type): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
/**
 * Minecraft also has player, piston and shulker types.
 */
public enum MoverType { SELF }
