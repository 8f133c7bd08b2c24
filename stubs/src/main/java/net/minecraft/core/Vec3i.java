// Stand-in for Minecraft 1.21.1 (Vec3i): plain in-memory version for the spore_ai host.
package net.minecraft.core;
public class Vec3i implements Comparable<Vec3i> {
 private final int x, y, z;
 public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
 public int getX() { return x; }
 public int getY() { return y; }
 public int getZ() { return z; }
 public double distSqr(Vec3i o) { return distToLowCornerSqr(o.getX(), o.getY(), o.getZ()); }
 public boolean closerToCenterThan(Position p, double d) { return distToCenterSqr(p) < d * d; }
 public double distToCenterSqr(Position p) { return distToCenterSqr(p.x(), p.y(), p.z()); }
 public double distToCenterSqr(double px, double py, double pz) { double a = x + 0.5 - px, b = y + 0.5 - py, c = z + 0.5 - pz; return a * a + b * b + c * c; }
 public double distToLowCornerSqr(double px, double py, double pz) { double a = x - px, b = y - py, c = z - pz; return a * a + b * b + c * c; }
 public String toShortString() { return x + ", " + y + ", " + z; }
 @Override public int compareTo(Vec3i o) { return y != o.getY() ? Integer.compare(y, o.getY()) : z != o.getZ() ? Integer.compare(z, o.getZ()) : Integer.compare(x, o.getX()); }
 @Override public boolean equals(Object o) { return this == o || (o instanceof Vec3i v && v.getX() == x && v.getY() == y && v.getZ() == z); }
 @Override public int hashCode() { return (y + z * 31) * 31 + x; }
 @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
