// Stand-in for Minecraft 1.21.1 (CrossbowItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class CrossbowItem extends ProjectileWeaponItem {
 public CrossbowItem(Item.Properties properties) { super(properties); }
}
