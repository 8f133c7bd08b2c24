// Stand-in for Minecraft 1.21.1 (vanilla effects): plain in-memory version for the spore_ai host.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", MobEffectCategory.BENEFICIAL, 3402751);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", MobEffectCategory.HARMFUL, 9154528);
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", MobEffectCategory.HARMFUL, 4866583);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", MobEffectCategory.BENEFICIAL, 16762624);
    public static final Holder<MobEffect> HEAL = register("instant_health", MobEffectCategory.BENEFICIAL, 16262179);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", MobEffectCategory.BENEFICIAL, 9520880);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", MobEffectCategory.BENEFICIAL, 16185078);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", MobEffectCategory.HARMFUL, 4738376);
    public static final Holder<MobEffect> POISON = register("poison", MobEffectCategory.HARMFUL, 8889187);
    public static final Holder<MobEffect> WITHER = register("wither", MobEffectCategory.HARMFUL, 7561558);
    public static final Holder<MobEffect> GLOWING = register("glowing", MobEffectCategory.NEUTRAL, 9740385);

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), new MobEffect(category, color) {});
    }

}
