// Stand-in for Minecraft 1.21.1 (ItemLike): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import net.minecraft.world.item.*;
public interface ItemLike {
 Item asItem();
}
