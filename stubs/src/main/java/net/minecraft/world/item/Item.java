// Stand-in for Minecraft 1.21.1 (Item): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import java.util.*;import net.minecraft.*;import net.minecraft.core.component.*;import net.minecraft.core.registries.*;import net.minecraft.world.item.component.*;import net.minecraft.network.chat.*;import net.minecraft.resources.*;import net.minecraft.world.entity.*;import net.minecraft.world.food.*;import net.minecraft.world.level.*;
/**
 * Properties start with only a max stack size of 64, whereas the game's also preset lore,
 * enchantments, repair cost, attribute modifiers and rarity.
 */
public class Item implements ItemLike {
 final Map<DataComponentType<?>, Object> components;
 private String descriptionId;
 public Item(Properties properties) { components = new LinkedHashMap<>(properties.components); }
 @Override public Item asItem() { return this; }
 protected String getOrCreateDescriptionId() { if (descriptionId == null) descriptionId = Util.makeDescriptionId("item", BuiltInRegistries.ITEM.getKey(this)); return descriptionId; }
 public String getDescriptionId() { return getOrCreateDescriptionId(); }
 public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
 public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }
 public ItemAttributeModifiers getDefaultAttributeModifiers() { return (ItemAttributeModifiers) components.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY); }
 public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
 @Override public String toString() { ResourceLocation k = BuiltInRegistries.ITEM.getKey(this); return k == null ? getClass().getSimpleName() : k.getPath(); }
 public static class Properties {
  final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
  public Properties() { components.put(DataComponents.MAX_STACK_SIZE, 64); }
  public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }
  public Properties attributes(ItemAttributeModifiers a) { return component(DataComponents.ATTRIBUTE_MODIFIERS, a); }
  public Properties stacksTo(int n) { return component(DataComponents.MAX_STACK_SIZE, n); }
  public Properties durability(int max) { return component(DataComponents.MAX_DAMAGE, max).component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.DAMAGE, 0); }
  public <T> Properties component(DataComponentType<T> type, T value) { if (value == null) components.remove(type); else components.put(type, value); return this; }
 }
}
