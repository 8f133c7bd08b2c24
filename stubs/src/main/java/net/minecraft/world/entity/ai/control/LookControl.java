// Stand-in for Minecraft 1.21.1 (look control): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.control;
import net.minecraft.util.*;import net.minecraft.world.entity.*;
public class LookControl {
 protected final Mob mob;
 protected float yMaxRotSpeed, xMaxRotAngle;
 protected int lookAtCooldown;
 protected double wantedX, wantedY, wantedZ;
 public LookControl(Mob m) { mob = m; }
 public void setLookAt(Entity e, float yMax, float xMax) { setLookAt(e.getX(), e.getEyeY(), e.getZ(), yMax, xMax); }
 public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot()); }
 public void setLookAt(double x, double y, double z, float yMax, float xMax) { wantedX = x; wantedY = y; wantedZ = z; yMaxRotSpeed = yMax; xMaxRotAngle = xMax; lookAtCooldown = 2; }
 public void tick() {
  // With no look target the head stays put here, whereas Minecraft turns it back toward the body.
  if (lookAtCooldown <= 0) return;
  lookAtCooldown--;
  double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ(), h = Math.sqrt(dx * dx + dz * dz);
  if (h <= 1E-5 && Math.abs(dy) <= 1E-5) return;
  mob.yHeadRot = rotateTowards(mob.yHeadRot, (float) (Mth.atan2(dz, dx) * 180 / Math.PI) - 90, yMaxRotSpeed);
  mob.setXRot(rotateTowards(mob.getXRot(), (float) -(Mth.atan2(dy, h) * 180 / Math.PI), xMaxRotAngle));
 }
 protected static float rotateTowards(float f, float t, float m) { return f + Mth.clamp(Mth.degreesDifference(f, t), -m, m); }
}
