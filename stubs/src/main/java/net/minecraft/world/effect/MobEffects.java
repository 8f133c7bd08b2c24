// Stand-in for Minecraft 1.21.1 (vanilla effects): plain in-memory version for the spore_ai host.
package net.minecraft.world.effect;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;
public class MobEffects {
 public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", 1), INVISIBILITY = register("invisibility", 0), WEAKNESS = register("weakness", 1), GLOWING = register("glowing", 2),
  REGENERATION = register("regeneration", 0), FIRE_RESISTANCE = register("fire_resistance", 0), ABSORPTION = register("absorption", 0);
 static {
  String b = "speed haste strength instant_health jump_boost resistance water_breathing night_vision health_boost saturation luck slow_falling conduit_power dolphins_grace hero_of_the_village";
  String h = "slowness instant_damage nausea blindness hunger poison wither levitation unluck darkness";
  for (String n : b.split(" ")) register(n, 0);
  for (String n : h.split(" ")) register(n, 1);
 }
 /**
  * Each effect here is a plain MobEffect with no tick behaviour, so regeneration, poison and the
  * rest do nothing, unlike Minecraft.
  */
 private static Holder<MobEffect> register(String n, int c) { return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(n), new MobEffect(MobEffectCategory.values()[c], 0) {}); }
}
