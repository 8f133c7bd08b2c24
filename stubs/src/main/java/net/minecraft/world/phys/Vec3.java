// Stand-in for Minecraft 1.21.1 (Vec3): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
import net.minecraft.core.*;
public class Vec3 implements Position {
 public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
 public final double x, y, z;
 public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
 public static Vec3 atLowerCornerWithOffset(Vec3i p, double dx, double dy, double dz) { return new Vec3(p.getX() + dx, p.getY() + dy, p.getZ() + dz); }
 public static Vec3 atBottomCenterOf(Vec3i p) { return atLowerCornerWithOffset(p, 0.5, 0.0, 0.5); }
 public static Vec3 atCenterOf(Vec3i p) { return atLowerCornerWithOffset(p, 0.5, 0.5, 0.5); }
 public Vec3 normalize() { double l = Math.sqrt(x * x + y * y + z * z); return l < 1.0E-5 ? ZERO : new Vec3(x / l, y / l, z / l); }
 public Vec3 subtract(Vec3 o) { return subtract(o.x, o.y, o.z); }
 public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
 public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
 public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
 public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
 public double distanceToSqr(Vec3 o) { return distanceToSqr(o.x, o.y, o.z); }
 public double distanceToSqr(double px, double py, double pz) { double a = px - x, b = py - y, c = pz - z; return a * a + b * b + c * c; }
 public Vec3 scale(double f) { return multiply(f, f, f); }
 public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
 public double lengthSqr() { return x * x + y * y + z * z; }
 public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
 public double horizontalDistanceSqr() { return x * x + z * z; }
 @Override public final double x() { return x; }
 @Override public final double y() { return y; }
 @Override public final double z() { return z; }
 @Override public boolean equals(Object o) { return this == o || (o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0); }
 /**
  * Objects.hash gives other hash values than Minecraft's Vec3, though equal vectors still hash
  * alike.
  */
 @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
 @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
