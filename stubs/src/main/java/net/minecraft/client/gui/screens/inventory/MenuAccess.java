// Stand-in for Minecraft 1.21.1 (MenuAccess): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
