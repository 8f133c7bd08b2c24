// Stand-in for Minecraft 1.21.1 (RenderLayer): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity.layers;
import net.minecraft.client.model.EntityModel;import net.minecraft.client.renderer.entity.RenderLayerParent;import net.minecraft.world.entity.Entity;
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
 public RenderLayer(RenderLayerParent<T, M> renderer) {}
}
