// Stand-in for Minecraft 1.21.1 (ArmorItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import java.util.*;import net.minecraft.core.*;import net.minecraft.resources.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.item.component.*;
/**
 * Only an armor modifier is built, from the material's defense or zero; the game's ArmorItem also
 * adds armor toughness.
 */
public class ArmorItem extends Item {
 protected final Type type;
 private final ItemAttributeModifiers modifiers;
 public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
  super(properties); this.type = type;
  modifiers = new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(Attributes.ARMOR, new AttributeModifier(ResourceLocation.withDefaultNamespace("armor." + type.name().toLowerCase(Locale.ROOT)),
   material.value().defense().getOrDefault(type, 0)), EquipmentSlotGroup.bySlot(type.getSlot()))));
 }
 public Type getType() { return type; }
 @Override public ItemAttributeModifiers getDefaultAttributeModifiers() { return modifiers; }
 public enum Type {
  HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET), BODY(EquipmentSlot.BODY);
  private final EquipmentSlot slot;
  Type(EquipmentSlot slot) { this.slot = slot; }
  public EquipmentSlot getSlot() { return slot; }
 }
}
