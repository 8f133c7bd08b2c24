// Stand-in for Minecraft 1.21.1 (ProjectileWeaponItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public abstract class ProjectileWeaponItem extends Item {
 public ProjectileWeaponItem(Item.Properties properties) { super(properties); }
}
