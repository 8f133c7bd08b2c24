// Stand-in for Minecraft 1.21.1 (ClickType): plain in-memory version for the spore_ai host.
package net.minecraft.world.inventory;
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
