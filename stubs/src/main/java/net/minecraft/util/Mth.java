// Stand-in for Minecraft 1.21.1 (Mth): plain in-memory version for the spore_ai host.
package net.minecraft.util;
import java.util.*;
public class Mth {
 public static final float PI = (float) Math.PI;
 public static final float DEG_TO_RAD = PI / 180.0F;
 /**
  * Computed exactly with Math, while Minecraft reads a lookup table, so results can differ
  * slightly.
  */
 public static float sin(float v) { return (float) Math.sin(v); }
 public static float cos(float v) { return (float) Math.cos(v); }
 public static double atan2(double y, double x) { return Math.atan2(y, x); }
 public static int floor(float v) { return (int) Math.floor(v); }
 public static int floor(double v) { return (int) Math.floor(v); }
 public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
 public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
 public static float wrapDegrees(float d) { float r = d % 360.0F; return r >= 180.0F ? r - 360.0F : r < -180.0F ? r + 360.0F : r; }
 public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }
 public static UUID createInsecureUUID(RandomSource r) { return new UUID(r.nextLong() & -61441L | 16384L, r.nextLong() & 4611686018427387903L | Long.MIN_VALUE); }
}
