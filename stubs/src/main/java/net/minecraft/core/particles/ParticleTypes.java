// Stand-in for Minecraft 1.21.1 (ParticleTypes): plain in-memory version for the spore_ai host.
package net.minecraft.core.particles;
import net.minecraft.core.*;import net.minecraft.core.registries.*;
public class ParticleTypes {
 public static final SimpleParticleType CRIMSON_SPORE = r("crimson_spore"), END_ROD = r("end_rod"), EXPLOSION_EMITTER = r("explosion_emitter"), FIREWORK = r("firework"), FLASH = r("flash"), HAPPY_VILLAGER = r("happy_villager"), HEART = r("heart"), LAVA = r("lava"), SOUL = r("soul"), WITCH = r("witch");
 public static final ParticleType<DustParticleOptions> DUST = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "dust", new ParticleType<DustParticleOptions>(false) {});
 private static SimpleParticleType r(String name) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(false)); }
}
