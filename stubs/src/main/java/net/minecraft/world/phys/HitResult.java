// Stand-in for Minecraft 1.21.1 (HitResult): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
import net.minecraft.world.entity.*;
public abstract class HitResult {
 protected final Vec3 location;
 protected HitResult(Vec3 location) { this.location = location; }
 public double distanceTo(Entity e) { double x = location.x - e.getX(), y = location.y - e.getY(), z = location.z - e.getZ(); return x * x + y * y + z * z; }
 public abstract Type getType();
 public enum Type { MISS, BLOCK, ENTITY }
}
