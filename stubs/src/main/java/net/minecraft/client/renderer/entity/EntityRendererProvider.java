// Stand-in for Minecraft 1.21.1 (EntityRendererProvider): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
import net.minecraft.client.model.geom.*;import net.minecraft.client.resources.model.ModelManager;
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
 EntityRenderer<T> create(Context context);
 class Context {
  private final ModelManager modelManager = new ModelManager();
  /**
   * Any layer yields an empty part, not its baked model.
   */
  public ModelPart bakeLayer(ModelLayerLocation layer) { return new ModelPart(); }
  public ModelManager getModelManager() { return modelManager; }
 }
}
