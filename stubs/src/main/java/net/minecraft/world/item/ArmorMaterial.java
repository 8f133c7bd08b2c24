// Stand-in for Minecraft 1.21.1 (ArmorMaterial): trimmed record (no sounds, ingredients or layers) for the spore_ai host.
package net.minecraft.world.item;

import java.util.Map;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, float toughness, float knockbackResistance) {
    public int getDefense(ArmorItem.Type type) { return defense.getOrDefault(type, 0); }
}
