// Stand-in for Minecraft 1.21.1 (HumanoidModel): plain in-memory version for the spore_ai host.
package net.minecraft.client.model;
import net.minecraft.client.model.geom.ModelPart;import net.minecraft.world.entity.LivingEntity;
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
 /**
  * HumanoidModel here keeps no parts.
  */
 public HumanoidModel(ModelPart root) {}
 /**
  * Poses nothing here, unlike Minecraft, which sets limb and head rotations.
  */
 public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
