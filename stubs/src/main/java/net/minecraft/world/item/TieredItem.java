// Stand-in for Minecraft 1.21.1 (TieredItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class TieredItem extends Item {
 public TieredItem(Tier tier, Item.Properties properties) { super(properties.durability(tier.getUses())); }
}
