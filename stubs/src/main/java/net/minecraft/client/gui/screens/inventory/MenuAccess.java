// Stand-in for Minecraft 1.21.1 (MenuAccess): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens.inventory;
public interface MenuAccess<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
