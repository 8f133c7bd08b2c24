// Stand-in for Minecraft 1.21.1 (move control): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return operation == Operation.MOVE_TO; }
    public double getSpeedModifier() { return speedModifier; }
    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }

    // moves the mob straight toward the wanted point by speed * movement-speed blocks this tick
    public void tick() {
        if (operation != Operation.MOVE_TO) return;
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) { mob.setZza(0); return; }
        double step = Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        float yaw = (float) (Mth.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        mob.setSpeed((float) step);
        double ny = mob.isNoGravity() ? mob.getY() + Mth.clamp(wantedY - mob.getY(), -step, step) : mob.getY();
        mob.setPos(mob.getX() + dx / dist * step, ny, mob.getZ() + dz / dist * step);
    }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    protected enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
