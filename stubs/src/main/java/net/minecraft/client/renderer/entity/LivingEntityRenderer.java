// Stand-in for Minecraft 1.21.1 (LivingEntityRenderer): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
import java.util.*;import net.minecraft.client.model.EntityModel;import net.minecraft.client.renderer.entity.layers.RenderLayer;import net.minecraft.world.entity.LivingEntity;
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
 protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
 /**
  * Drops the model argument; Minecraft stores it for getModel and rendering.
  */
 public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); this.shadowRadius = shadowRadius; }
 public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
}
