// Stand-in for Minecraft 1.21.1 (ParticleType): plain in-memory version for the spore_ai host.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
    public boolean getOverrideLimiter() { return overrideLimiter; }
    @Override public String toString() { var k = net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(this); return k == null ? "particle_type" : k.toString(); }
}
