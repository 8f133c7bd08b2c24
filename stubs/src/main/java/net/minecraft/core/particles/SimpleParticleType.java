// Stand-in for Minecraft 1.21.1 (SimpleParticleType): plain in-memory version for the spore_ai host.
package net.minecraft.core.particles;
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
 public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
}
