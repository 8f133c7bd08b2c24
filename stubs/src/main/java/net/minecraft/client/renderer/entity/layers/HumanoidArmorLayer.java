// Stand-in for Minecraft 1.21.1 (HumanoidArmorLayer): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity.layers;
import com.mojang.blaze3d.vertex.PoseStack;import net.minecraft.client.model.HumanoidModel;import net.minecraft.client.renderer.MultiBufferSource;import net.minecraft.client.renderer.entity.RenderLayerParent;import net.minecraft.client.resources.model.ModelManager;import net.minecraft.world.entity.LivingEntity;
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
 public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) { super(renderer); }
 /**
  * Draws nothing, where Minecraft renders the entity's equipped armor on the humanoid models.
  */
 public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {}
}
