// Stand-in for Minecraft 1.21.1 (TooltipFlag): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;
    boolean isAdvanced();
    default boolean isCreative() { return false; }
}
