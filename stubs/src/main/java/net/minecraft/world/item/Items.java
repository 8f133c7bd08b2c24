// Stand-in for Minecraft 1.21.1 (Items): a small set of vanilla items, registered in BuiltInRegistries.ITEM, for the spore_ai host.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.Foods;

public class Items {
    public static final Item AIR = registerItem("air", new Item(new Item.Properties()));
    public static final Item STONE = registerItem("stone", new Item(new Item.Properties()));
    public static final Item DIRT = registerItem("dirt", new Item(new Item.Properties()));
    public static final Item STICK = registerItem("stick", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = registerItem("wheat_seeds", new Item(new Item.Properties()));
    public static final Item WHEAT = registerItem("wheat", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = registerItem("bone_meal", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = registerItem("iron_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = registerItem("diamond", new Item(new Item.Properties()));
    public static final Item ARROW = registerItem("arrow", new Item(new Item.Properties()));
    public static final Item APPLE = registerItem("apple", new Item(new Item.Properties().food(Foods.APPLE)));
    public static final Item BREAD = registerItem("bread", new Item(new Item.Properties().food(Foods.BREAD)));
    public static final Item CARROT = registerItem("carrot", new Item(new Item.Properties().food(Foods.CARROT)));
    public static final Item POTATO = registerItem("potato", new Item(new Item.Properties().food(Foods.POTATO)));
    public static final Item COOKED_BEEF = registerItem("cooked_beef", new Item(new Item.Properties().food(Foods.COOKED_BEEF)));
    public static final Item GOLDEN_APPLE = registerItem("golden_apple", new Item(new Item.Properties().food(Foods.GOLDEN_APPLE)));
    public static final Item ROTTEN_FLESH = registerItem("rotten_flesh", new Item(new Item.Properties().food(Foods.ROTTEN_FLESH)));
    public static final Item WOODEN_SWORD = registerItem("wooden_sword", new SwordItem(Tiers.WOOD, new Item.Properties()));
    public static final Item WOODEN_AXE = registerItem("wooden_axe", new AxeItem(Tiers.WOOD, new Item.Properties()));
    public static final Item IRON_SWORD = registerItem("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item IRON_AXE = registerItem("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item DIAMOND_SWORD = registerItem("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item DIAMOND_AXE = registerItem("diamond_axe", new AxeItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item NETHERITE_SWORD = registerItem("netherite_sword", new SwordItem(Tiers.NETHERITE, new Item.Properties()));
    public static final Item NETHERITE_AXE = registerItem("netherite_axe", new AxeItem(Tiers.NETHERITE, new Item.Properties()));
    public static final Item LEATHER_HELMET = registerItem("leather_helmet", armor(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, 5));
    public static final Item LEATHER_CHESTPLATE = registerItem("leather_chestplate", armor(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, 5));
    public static final Item LEATHER_LEGGINGS = registerItem("leather_leggings", armor(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, 5));
    public static final Item LEATHER_BOOTS = registerItem("leather_boots", armor(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, 5));
    public static final Item IRON_HELMET = registerItem("iron_helmet", armor(ArmorMaterials.IRON, ArmorItem.Type.HELMET, 15));
    public static final Item IRON_CHESTPLATE = registerItem("iron_chestplate", armor(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, 15));
    public static final Item IRON_LEGGINGS = registerItem("iron_leggings", armor(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, 15));
    public static final Item IRON_BOOTS = registerItem("iron_boots", armor(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, 15));
    public static final Item DIAMOND_HELMET = registerItem("diamond_helmet", armor(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, 33));
    public static final Item DIAMOND_CHESTPLATE = registerItem("diamond_chestplate", armor(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, 33));
    public static final Item DIAMOND_LEGGINGS = registerItem("diamond_leggings", armor(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, 33));
    public static final Item DIAMOND_BOOTS = registerItem("diamond_boots", armor(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, 33));
    public static final Item NETHERITE_HELMET = registerItem("netherite_helmet", armor(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, 37));
    public static final Item NETHERITE_CHESTPLATE = registerItem("netherite_chestplate", armor(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, 37));
    public static final Item NETHERITE_LEGGINGS = registerItem("netherite_leggings", armor(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, 37));
    public static final Item NETHERITE_BOOTS = registerItem("netherite_boots", armor(ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, 37));
    public static final Item BOW = registerItem("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = registerItem("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    public static final Item SHIELD = registerItem("shield", new ShieldItem(new Item.Properties().durability(336)));
    public static final Item TRIDENT = registerItem("trident", new TridentItem(new Item.Properties().durability(250)));
    public static final Item TOTEM_OF_UNDYING = registerItem("totem_of_undying", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item NETHER_STAR = registerItem("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item DRAGON_EGG = registerItem("dragon_egg", new Item(new Item.Properties().rarity(Rarity.EPIC)));

    private static Item armor(Holder<ArmorMaterial> m, ArmorItem.Type t, int mul) { return new ArmorItem(m, t, new Item.Properties().durability(t.getDurability(mul))); }
    public static Item registerItem(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
