// Stand-in for Minecraft 1.21.1 (MenuConstructor): plain in-memory version for the spore_ai host.
package net.minecraft.world.inventory;
import net.minecraft.world.entity.player.*;
@FunctionalInterface
public interface MenuConstructor {
 AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
