// Stand-in for Minecraft 1.21.1 (SwordItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class SwordItem extends TieredItem {
 public SwordItem(Tier tier, Item.Properties properties) { super(tier, properties); }
}
