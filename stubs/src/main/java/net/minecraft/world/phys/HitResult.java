// Stand-in for Minecraft 1.21.1 (HitResult): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
public abstract class HitResult {
 protected final Vec3 location;
 protected HitResult(Vec3 location) { this.location = location; }
 public abstract Type getType();
 public enum Type { MISS, BLOCK, ENTITY }
}
