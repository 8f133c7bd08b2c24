// Stand-in for Minecraft 1.21.1 (Items): a small set of vanilla items, registered in BuiltInRegistries.ITEM, for the spore_ai host.
package net.minecraft.world.item;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.world.food.*;import net.minecraft.world.level.block.*;
/**
 * Stone, dirt and the dragon egg are plain items here rather than block items, and the game's
 * rarities and the nether star's glint override are left out.
 */
public class Items {
 public static final Item AIR = item("air", new Item(new Item.Properties())), STONE = item("stone", new Item(new Item.Properties())), DIRT = item("dirt", new Item(new Item.Properties())),
  DIAMOND = item("diamond", new Item(new Item.Properties())), WHEAT_SEEDS = item("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties())), WHEAT = item("wheat", new Item(new Item.Properties())),
  CARROT = item("carrot", new ItemNameBlockItem(Blocks.CARROTS, new Item.Properties().food(Foods.CARROT))), POTATO = item("potato", new ItemNameBlockItem(Blocks.POTATOES, new Item.Properties().food(Foods.POTATO))),
  BREAD = item("bread", new Item(new Item.Properties().food(Foods.BREAD))), TOTEM_OF_UNDYING = item("totem_of_undying", new Item(new Item.Properties().stacksTo(1))),
  NETHER_STAR = item("nether_star", new Item(new Item.Properties())), DRAGON_EGG = item("dragon_egg", new Item(new Item.Properties())),
  FARMLAND = item("farmland", new BlockItem(Blocks.FARMLAND, new Item.Properties())), IRON_SWORD = item("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F)))),
  IRON_HELMET = armor("iron_helmet", ArmorItem.Type.HELMET, 165), IRON_CHESTPLATE = armor("iron_chestplate", ArmorItem.Type.CHESTPLATE, 240),
  IRON_LEGGINGS = armor("iron_leggings", ArmorItem.Type.LEGGINGS, 225), IRON_BOOTS = armor("iron_boots", ArmorItem.Type.BOOTS, 195);
 private static Item armor(String id, ArmorItem.Type type, int durability) { return item(id, new ArmorItem(ArmorMaterials.IRON, type, new Item.Properties().durability(durability))); }
 private static Item item(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, id, item); }
}
