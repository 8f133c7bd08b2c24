// Stand-in for Minecraft 1.21.1 (HitResult): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
/**
 * This is empty here; Minecraft's HitResult holds the hit location and a hit type.
 */
public abstract class HitResult {}
