// Stand-in for Minecraft 1.21.1 (player abilities): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.player;
public class Abilities {
 public boolean invulnerable, flying, mayfly, instabuild;
 public boolean mayBuild = true;
}
