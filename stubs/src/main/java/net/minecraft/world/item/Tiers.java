// Stand-in for Minecraft 1.21.1 (Tiers): the iron tier, for the spore_ai host.
package net.minecraft.world.item;
public enum Tiers implements Tier {
 IRON(250, 2.0F);
 private final int uses;
 private final float damage;
 Tiers(int uses, float damage) { this.uses = uses; this.damage = damage; }
 public int getUses() { return uses; }
 public float getAttackDamageBonus() { return damage; }
}
