// Stand-in for Minecraft 1.21.1 (Mth): plain in-memory version for the spore_ai host.
package net.minecraft.util;

import java.util.UUID;

public class Mth {
    public static final float PI = (float) Math.PI, HALF_PI = PI / 2, TWO_PI = PI * 2, DEG_TO_RAD = PI / 180, RAD_TO_DEG = 180 / PI, EPSILON = 1.0E-5F;

    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static long lfloor(double v) { return (long) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static double clampedLerp(double a, double b, double t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static int wrapDegrees(int d) { int r = d % 360; return r >= 180 ? r - 360 : r < -180 ? r + 360 : r; }
    public static float wrapDegrees(float d) { float r = d % 360.0F; return r >= 180.0F ? r - 360.0F : r < -180.0F ? r + 360.0F : r; }
    public static double wrapDegrees(double d) { double r = d % 360.0; return r >= 180.0 ? r - 360.0 : r < -180.0 ? r + 360.0 : r; }
    public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }
    public static float approach(float a, float b, float step) { step = Math.abs(step); return a < b ? clamp(a + step, a, b) : clamp(a - step, b, a); }
    public static float approachDegrees(float a, float b, float step) { return approach(a, a + degreesDifference(a, b), step); }
    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static double frac(double v) { return v - lfloor(v); }
    public static float square(float v) { return v * v; }
    public static double square(double v) { return v * v; }
    public static int square(int v) { return v * v; }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static UUID createInsecureUUID(RandomSource r) { return new UUID(r.nextLong() & -61441L | 16384L, r.nextLong() & 4611686018427387903L | Long.MIN_VALUE); }
    public static UUID createInsecureUUID() { return createInsecureUUID(RandomSource.create()); }
}
