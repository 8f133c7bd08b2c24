// Stand-in for Minecraft 1.21.1 (AxeItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class AxeItem extends TieredItem {
 public AxeItem(Tier tier, Item.Properties properties) { super(tier, properties); }
}
