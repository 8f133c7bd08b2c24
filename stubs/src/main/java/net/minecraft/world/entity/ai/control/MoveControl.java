// Stand-in for Minecraft 1.21.1 (move control): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.control;
import net.minecraft.util.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;
public class MoveControl {
 protected final Mob mob;
 protected double wantedX, wantedY, wantedZ, speedModifier;
 protected boolean moving;
 public MoveControl(Mob m) { mob = m; }
 public void setWantedPosition(double x, double y, double z, double s) { wantedX = x; wantedY = y; wantedZ = z; speedModifier = s; moving = true; }
 public void tick() {
  if (!moving) return;
  moving = false;
  double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
  if (d < 1E-4) { mob.setZza(0); return; }
  double s = Math.min(d, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
  float yaw = (float) (Mth.atan2(dz, dx) * 180 / Math.PI) - 90;
  mob.setYRot(yaw); mob.yBodyRot = yaw; mob.setSpeed((float) s);
  // The stub sets the position directly and skips collision, whereas Minecraft sets only speed and
  // forward input for travel.
  mob.setPos(mob.getX() + dx / d * s, mob.isNoGravity() ? mob.getY() + Mth.clamp(wantedY - mob.getY(), -s, s) : mob.getY(), mob.getZ() + dz / d * s);
 }
}
