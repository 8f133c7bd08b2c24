// Stand-in for Minecraft 1.21.1 (ShieldItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class ShieldItem extends Item {
 public ShieldItem(Item.Properties properties) { super(properties); }
}
