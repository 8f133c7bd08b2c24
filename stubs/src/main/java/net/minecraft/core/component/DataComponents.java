// Stand-in for Minecraft 1.21.1 (DataComponents): plain in-memory version for the spore_ai host.
package net.minecraft.core.component;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.network.chat.*;import net.minecraft.world.food.*;import net.minecraft.world.item.component.*;
public class DataComponents {
 public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
 public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
 public static final DataComponentType<Integer> DAMAGE = register("damage"), MAX_DAMAGE = register("max_damage");
 public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override");
 public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name"), ITEM_NAME = register("item_name");
 public static final DataComponentType<ItemLore> LORE = register("lore");
 public static final DataComponentType<FoodProperties> FOOD = register("food");
 public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers");
 private static <T> DataComponentType<T> register(String name) { return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, DataComponentType.<T>builder().build()); }
}
