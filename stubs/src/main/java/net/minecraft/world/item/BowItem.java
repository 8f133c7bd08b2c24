// Stand-in for Minecraft 1.21.1 (BowItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) { super(properties); }
    @Override public int getDefaultProjectileRange() { return 15; }
    public static float getPowerForTime(int ticks) { float f = ticks / 20.0F; f = (f * f + f * 2.0F) / 3.0F; return Math.min(f, 1.0F); }
}
