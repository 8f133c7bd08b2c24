// Stand-in for Minecraft 1.21.1 (ModelLayers): plain in-memory version for the spore_ai host.
package net.minecraft.client.model.geom;
import net.minecraft.resources.ResourceLocation;
public class ModelLayers {
 public static final ModelLayerLocation PLAYER = register("main"), PLAYER_INNER_ARMOR = register("inner_armor"), PLAYER_OUTER_ARMOR = register("outer_armor");
 private static ModelLayerLocation register(String layer) { return new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), layer); }
}
