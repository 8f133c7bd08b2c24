// Stand-in for Minecraft 1.21.1 (container): plain in-memory version for the spore_ai host.
package net.minecraft.world;
import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;
public interface Container extends Clearable {
 int getContainerSize();
 boolean isEmpty();
 ItemStack getItem(int slot);
 ItemStack removeItem(int slot, int amount);
 ItemStack removeItemNoUpdate(int slot);
 void setItem(int slot, ItemStack stack);
 default int getMaxStackSize() { return 99; }
 default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
 void setChanged();
 boolean stillValid(Player player);
}
