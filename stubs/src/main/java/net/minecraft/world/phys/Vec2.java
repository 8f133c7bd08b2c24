// Stand-in for Minecraft 1.21.1 (Vec2): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
public class Vec2 {
 public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
 public final float x, y;
 public Vec2(float x, float y) { this.x = x; this.y = y; }
}
