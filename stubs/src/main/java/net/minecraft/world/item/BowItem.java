// Stand-in for Minecraft 1.21.1 (BowItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class BowItem extends ProjectileWeaponItem {
 public BowItem(Item.Properties properties) { super(properties); }
}
