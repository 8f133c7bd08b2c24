// Stand-in for Minecraft 1.21.1 (SwordItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import java.util.*;import net.minecraft.resources.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.item.component.*;
/**
 * Unlike the game's SwordItem, no tool component is added, so no mining rules apply.
 */
public class SwordItem extends TieredItem {
 public SwordItem(Tier tier, Item.Properties properties) { super(tier, properties); }
 public static ItemAttributeModifiers createAttributes(Tier tier, int damage, float speed) {
  return new ItemAttributeModifiers(List.of(
   new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_damage"), damage + tier.getAttackDamageBonus()), EquipmentSlotGroup.MAINHAND),
   new ItemAttributeModifiers.Entry(Attributes.ATTACK_SPEED, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_speed"), speed), EquipmentSlotGroup.MAINHAND)));
 }
}
