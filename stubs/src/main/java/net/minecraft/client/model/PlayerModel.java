// Stand-in for Minecraft 1.21.1 (PlayerModel): plain in-memory version for the spore_ai host.
package net.minecraft.client.model;
import net.minecraft.client.model.geom.ModelPart;import net.minecraft.world.entity.LivingEntity;
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
 public PlayerModel(ModelPart root, boolean slim) { super(root); }
}
