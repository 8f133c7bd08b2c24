// Stand-in for Minecraft 1.21.1 (GameRenderer): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer;
import net.minecraft.world.item.ItemStack;
public class GameRenderer {
 private ItemStack itemActivationItem;
 private int itemActivationTicks;
 public void displayItemActivation(ItemStack stack) {
  itemActivationItem = stack;
  itemActivationTicks = 40;
  // Logs to standard output where Minecraft draws the item animation.
  System.out.println("[animation] item activation: " + stack.getHoverName().getString());
 }
 public ItemStack itemActivationItem() { return itemActivationTicks > 0 ? itemActivationItem : null; }
 public void tick() { if (itemActivationTicks > 0) itemActivationTicks--; }
}
