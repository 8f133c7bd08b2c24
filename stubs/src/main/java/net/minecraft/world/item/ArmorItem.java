// Stand-in for Minecraft 1.21.1 (ArmorItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import net.minecraft.core.*;import net.minecraft.world.entity.*;
public class ArmorItem extends Item {
 protected final Type type;
 public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) { super(properties); this.type = type; }
 public Type getType() { return type; }
 public enum Type {
  HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET), BODY(EquipmentSlot.BODY);
  private final EquipmentSlot slot;
  Type(EquipmentSlot slot) { this.slot = slot; }
  public EquipmentSlot getSlot() { return slot; }
 }
}
