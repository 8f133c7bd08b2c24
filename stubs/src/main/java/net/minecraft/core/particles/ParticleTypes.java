// Stand-in for Minecraft 1.21.1 (ParticleTypes): plain in-memory version for the spore_ai host.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType ANGRY_VILLAGER = r("angry_villager"), CLOUD = r("cloud"), CRIMSON_SPORE = r("crimson_spore"), CRIT = r("crit"), END_ROD = r("end_rod"), ENCHANT = r("enchant"), EXPLOSION = r("explosion"), EXPLOSION_EMITTER = r("explosion_emitter"), FIREWORK = r("firework"), FLAME = r("flame"), FLASH = r("flash"), HAPPY_VILLAGER = r("happy_villager"), HEART = r("heart"), LARGE_SMOKE = r("large_smoke"), LAVA = r("lava"), POOF = r("poof"), PORTAL = r("portal"), SMOKE = r("smoke"), SOUL = r("soul"), TOTEM_OF_UNDYING = r("totem_of_undying"), WITCH = r("witch");
    public static final ParticleType<DustParticleOptions> DUST = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "dust", new ParticleType<DustParticleOptions>(false) {});

    private static SimpleParticleType r(String name) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(false)); }
}
