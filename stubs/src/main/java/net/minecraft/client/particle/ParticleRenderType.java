// Stand-in for Minecraft 1.21.1 (ParticleRenderType): plain in-memory version for the spore_ai host.
package net.minecraft.client.particle;
public interface ParticleRenderType {
 ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType() {};
}
