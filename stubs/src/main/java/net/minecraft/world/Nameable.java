// Stand-in for Minecraft 1.21.1 (nameable): plain in-memory version for the spore_ai host.
package net.minecraft.world;
import net.minecraft.network.chat.*;
public interface Nameable {
 Component getName();
 default Component getDisplayName() { return getName(); }
}
