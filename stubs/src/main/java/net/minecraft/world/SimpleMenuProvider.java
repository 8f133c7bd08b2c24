// Stand-in for Minecraft 1.21.1 (simple menu provider): plain in-memory version for the spore_ai host.
package net.minecraft.world;
import net.minecraft.network.chat.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.inventory.*;
public final class SimpleMenuProvider implements MenuProvider {
 private final Component title;
 private final MenuConstructor menuConstructor;
 public SimpleMenuProvider(MenuConstructor menuConstructor, Component title) { this.menuConstructor = menuConstructor; this.title = title; }
 public Component getDisplayName() { return title; }
 public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return menuConstructor.createMenu(id, inventory, player); }
}
