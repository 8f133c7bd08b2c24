// Stand-in for Minecraft 1.21.1 (Tiers): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(59, 2.0F, 0.0F, 15), STONE(131, 4.0F, 1.0F, 5), IRON(250, 6.0F, 2.0F, 14), DIAMOND(1561, 8.0F, 3.0F, 10),
    GOLD(32, 12.0F, 0.0F, 22), NETHERITE(2031, 9.0F, 4.0F, 15);
    private final int uses, enchantmentValue;
    private final float speed, damage;
    Tiers(int uses, float speed, float damage, int ench) { this.uses = uses; this.speed = speed; this.damage = damage; this.enchantmentValue = ench; }
    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return damage; }
    @Override public int getEnchantmentValue() { return enchantmentValue; }
}
