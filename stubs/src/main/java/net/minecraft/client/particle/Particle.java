// Stand-in for Minecraft 1.21.1 (Particle): plain in-memory version for the spore_ai host.
package net.minecraft.client.particle;
import net.minecraft.client.multiplayer.ClientLevel;
public abstract class Particle {
 protected double xo, yo, zo, x, y, z, xd, yd, zd;
 protected boolean hasPhysics = true, removed;
 protected int age, lifetime;
 protected float gravity, alpha = 1.0F, roll, oRoll, friction = 0.98F;
 protected Particle(ClientLevel level, double x, double y, double z) {
  xo = this.x = x; yo = this.y = y; zo = this.z = z;
  lifetime = (int) (4.0F / (float) (Math.random() * 0.9F + 0.1F));
 }
 public abstract ParticleRenderType getRenderType();
 public void remove() { removed = true; }
 public void tick() {
  xo = x; yo = y; zo = z;
  if (age++ >= lifetime) { remove(); return; }
  yd -= 0.04 * gravity;
  // Moves without block collision, so hasPhysics is ignored, unlike Minecraft's move().
  x += xd; y += yd; z += zd;
  xd *= friction; yd *= friction; zd *= friction;
 }
}
