// Stand-in for Minecraft 1.21.1 (ItemAttributeModifiers): plain record for the spore_ai host.
package net.minecraft.world.item.component;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;
/**
 * Unlike the game's record, there is no tooltip-visibility flag.
 */
public record ItemAttributeModifiers(List<Entry> modifiers) {
 public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());
 public void forEach(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) { for (Entry e : modifiers) if (e.slot().test(slot)) action.accept(e.attribute(), e.modifier()); }
 public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {}
}
