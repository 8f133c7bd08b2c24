// Stand-in for Minecraft 1.21.1 (EntityRenderDispatcher): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
import com.mojang.blaze3d.vertex.PoseStack;import java.util.Map;import net.minecraft.client.renderer.MultiBufferSource;import net.minecraft.world.entity.*;import org.joml.Quaternionf;
public class EntityRenderDispatcher {
 private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
 public void onResourceManagerReload() { renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()); }
 /**
  * Empty, unlike Minecraft, which stores the camera orientation for rendering.
  */
 public void overrideCameraOrientation(Quaternionf cameraOrientation) {}
 /**
  * Ignored here; Minecraft uses it to skip shadows.
  */
 public void setRenderShadow(boolean renderShadow) {}
 @SuppressWarnings("unchecked") public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
  EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.get(entity.getType());
  poseStack.pushPose();
  poseStack.translate(x, y, z);
  if (renderer == null) EntityRenderer.renderPlaceholder(entity, poseStack, buffer); else renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
  poseStack.popPose();
 }
}
