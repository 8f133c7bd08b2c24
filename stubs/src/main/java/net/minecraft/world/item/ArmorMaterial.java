// Stand-in for Minecraft 1.21.1 (ArmorMaterial): trimmed record (defense only) for the spore_ai host.
package net.minecraft.world.item;
import java.util.*;
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense) {}
