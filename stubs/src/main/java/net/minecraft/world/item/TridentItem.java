// Stand-in for Minecraft 1.21.1 (TridentItem): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public class TridentItem extends Item {
 public TridentItem(Item.Properties properties) { super(properties); }
}
