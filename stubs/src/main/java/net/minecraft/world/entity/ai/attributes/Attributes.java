// Stand-in for Minecraft 1.21.1 (vanilla attributes): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;
public class Attributes {
 /**
  * Only nine attributes are registered here, far fewer than Minecraft defines.
  */
 public static final Holder<Attribute> ARMOR = register("armor", 0, 0, 30), ARMOR_TOUGHNESS = register("armor_toughness", 0, 0, 20), ATTACK_DAMAGE = register("attack_damage", 2, 0, 2048),
 ATTACK_SPEED = register("attack_speed", 4, 0, 1024), FOLLOW_RANGE = register("follow_range", 32, 0, 2048), GRAVITY = register("gravity", 0.08, -1, 1),
 KNOCKBACK_RESISTANCE = register("knockback_resistance", 0, 0, 1), MAX_HEALTH = register("max_health", 20, 1, 1024), MOVEMENT_SPEED = register("movement_speed", 0.7, 0, 1024);
 private static Holder<Attribute> register(String n, double d, double min, double max) { return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace("generic." + n), new RangedAttribute("attribute.name.generic." + n, d, min, max)); }
}
