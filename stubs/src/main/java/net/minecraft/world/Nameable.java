// Stand-in for Minecraft 1.21.1 (nameable): plain in-memory version for the spore_ai host.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component getName();
    default boolean hasCustomName() { return getCustomName() != null; }
    default Component getDisplayName() { return getName(); }
    default Component getCustomName() { return null; }
}
