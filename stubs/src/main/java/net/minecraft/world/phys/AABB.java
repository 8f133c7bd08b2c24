// Stand-in for Minecraft 1.21.1 (AABB): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
import java.util.*;import net.minecraft.core.*;
public class AABB {
 public final double minX, minY, minZ, maxX, maxY, maxZ;
 public AABB(double x1, double y1, double z1, double x2, double y2, double z2) { minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2); maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2); }
 public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }
 public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
 public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
 public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
 public AABB expandTowards(double x, double y, double z) { return new AABB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ, x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ); }
 public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
 public AABB inflate(double d) { return inflate(d, d, d); }
 public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
 public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) { return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1; }
 /**
  * Unlike Minecraft, whose clip counts only a face crossed after the start and so gives empty when
  * from lies inside the box, this stub keeps t0 at 0 and returns from itself then.
  */
 public Optional<Vec3> clip(Vec3 from, Vec3 to) {
  double t0 = 0, t1 = 1;
  double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z}, lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
  for (int i = 0; i < 3; i++) {
   if (Math.abs(d[i]) < 1.0E-12) { if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty(); continue; }
   double a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
   t0 = Math.max(t0, Math.min(a, b)); t1 = Math.min(t1, Math.max(a, b));
   if (t0 > t1) return Optional.empty();
  }
  return Optional.of(from.add(d[0] * t0, d[1] * t0, d[2] * t0));
 }
 @Override public boolean equals(Object o) { return this == o || (o instanceof AABB a && a.minX == minX && a.minY == minY && a.minZ == minZ && a.maxX == maxX && a.maxY == maxY && a.maxZ == maxZ); }
 @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
 @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
