// Stand-in for Minecraft 1.21.1 (enemy marker): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.monster;
public interface Enemy {
}
