// Stand-in for Minecraft 1.21.1 (ParticleType): plain in-memory version for the spore_ai host.
package net.minecraft.core.particles;
import net.minecraft.core.registries.*;
public abstract class ParticleType<T extends ParticleOptions> {
 /**
  * overrideLimiter is dropped here; Minecraft keeps it for getOverrideLimiter.
  */
 protected ParticleType(boolean overrideLimiter) {}
 @Override public String toString() { var k = BuiltInRegistries.PARTICLE_TYPE.getKey(this); return k == null ? "particle_type" : k.toString(); }
}
