// Stand-in for Minecraft 1.21.1 (entity dimensions): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import net.minecraft.world.phys.*;
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
 public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85F, false); }
 public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.x, pos.y, pos.z); }
 public AABB makeBoundingBox(double x, double y, double z) { float h = width / 2.0F; return new AABB(x - h, y, z - h, x + h, y + height, z + h); }
}
