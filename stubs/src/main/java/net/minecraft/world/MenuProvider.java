// Stand-in for Minecraft 1.21.1 (menu provider): plain in-memory version for the spore_ai host.
package net.minecraft.world;
import net.minecraft.network.chat.*;import net.minecraft.world.inventory.*;
public interface MenuProvider extends MenuConstructor {
 Component getDisplayName();
}
