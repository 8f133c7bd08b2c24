// Stand-in for Minecraft 1.21.1 (ItemLore): plain in-memory version for the spore_ai host.
package net.minecraft.world.item.component;
import java.util.*;import net.minecraft.network.chat.*;
public record ItemLore(List<Component> lines) {
 public static final ItemLore EMPTY = new ItemLore(List.of());
}
