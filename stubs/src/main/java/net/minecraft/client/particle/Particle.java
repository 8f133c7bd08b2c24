// Stand-in for Minecraft 1.21.1 (Particle): plain in-memory version for the spore_ai host.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

// Moves by its velocity with gravity and friction each tick and expires at its lifetime; it is never drawn.
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    protected float roll, oRoll;
    protected float friction = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x; this.yo = y; this.zo = z;
        this.lifetime = (int) (4.0F / (float) (Math.random() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.xd = xSpeed; this.yd = ySpeed; this.zd = zSpeed;
    }

    public Particle setPower(float multiplier) { xd *= multiplier; yd = (yd - 0.1F) * multiplier + 0.1F; zd *= multiplier; return this; }
    public Particle scale(float scale) { return this; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    protected void setAlpha(float alpha) { this.alpha = alpha; }
    public void setLifetime(int lifetime) { this.lifetime = lifetime; }
    public int getLifetime() { return lifetime; }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
    }

    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public abstract ParticleRenderType getRenderType();
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getAge() { return age; }
    @Override public String toString() { return getClass().getSimpleName() + ", Pos (" + x + "," + y + "," + z + "), Age " + age; }
}
