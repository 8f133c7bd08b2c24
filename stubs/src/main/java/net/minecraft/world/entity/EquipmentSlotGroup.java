// Stand-in for Minecraft 1.21.1 (equipment slot group): the one-slot groups, for the spore_ai host.
package net.minecraft.world.entity;
public enum EquipmentSlotGroup {
 MAINHAND, FEET, LEGS, CHEST, HEAD;
 public boolean test(EquipmentSlot s) { return s.name().equals(name()); }
 /**
  * OFFHAND and BODY throw here, while Minecraft has groups for both.
  */
 public static EquipmentSlotGroup bySlot(EquipmentSlot s) { return valueOf(s.name()); }
}
