// Stand-in for Minecraft 1.21.1 (AdvancementHolder): plain in-memory version for the spore_ai host.
package net.minecraft.advancements;
import java.util.List;import net.minecraft.resources.ResourceLocation;
public record AdvancementHolder(ResourceLocation id, List<String> criteria) {}
