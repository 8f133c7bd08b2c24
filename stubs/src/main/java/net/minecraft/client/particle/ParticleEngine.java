// Stand-in for Minecraft 1.21.1 (ParticleEngine): plain in-memory version for the spore_ai host.
package net.minecraft.client.particle;
import java.util.*;import net.minecraft.client.renderer.texture.TextureAtlasSprite;import net.minecraft.core.particles.*;import net.minecraft.core.registries.BuiltInRegistries;
public class ParticleEngine {
 private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
 public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
  TextureAtlasSprite sprite = new TextureAtlasSprite(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
  // One fixed sprite for every age, unlike Minecraft's loaded multi-frame sprite sets.
  providers.put(type, registration.create((age, lifetime) -> sprite));
 }
 public interface SpriteParticleRegistration<T extends ParticleOptions> { ParticleProvider<T> create(SpriteSet sprites); }
}
