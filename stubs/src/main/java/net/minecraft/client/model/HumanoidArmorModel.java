// Stand-in for Minecraft 1.21.1 (HumanoidArmorModel): plain in-memory version for the spore_ai host.
package net.minecraft.client.model;
import net.minecraft.client.model.geom.ModelPart;import net.minecraft.world.entity.LivingEntity;
public class HumanoidArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
 public HumanoidArmorModel(ModelPart root) { super(root); }
}
