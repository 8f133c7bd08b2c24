// Stand-in for Minecraft 1.21.1 (ParticleOptions): plain in-memory version for the spore_ai host.
package net.minecraft.core.particles;
public interface ParticleOptions {}
