// Stand-in for Minecraft 1.21.1 (BlockItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import net.minecraft.world.level.block.*;
public class BlockItem extends Item {
 private final Block block;
 public BlockItem(Block block, Item.Properties properties) { super(properties); this.block = block; }
 public Block getBlock() { return block; }
 @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
