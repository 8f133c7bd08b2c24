// Stand-in for Minecraft 1.21.1 (ModelLayerLocation): plain in-memory version for the spore_ai host.
package net.minecraft.client.model.geom;
import net.minecraft.resources.ResourceLocation;
public record ModelLayerLocation(ResourceLocation model, String layer) {}
