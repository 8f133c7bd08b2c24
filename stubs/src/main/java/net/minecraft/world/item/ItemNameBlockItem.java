// Stand-in for Minecraft 1.21.1 (ItemNameBlockItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import net.minecraft.world.level.block.*;
public class ItemNameBlockItem extends BlockItem {
 public ItemNameBlockItem(Block block, Item.Properties properties) { super(block, properties); }
 @Override public String getDescriptionId() { return getOrCreateDescriptionId(); }
}
