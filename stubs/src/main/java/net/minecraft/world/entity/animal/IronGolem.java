// Stand-in for Minecraft 1.21.1 (iron golem): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.animal;
import net.minecraft.nbt.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.entity.ai.goal.*;import net.minecraft.world.entity.ai.goal.target.*;import net.minecraft.world.entity.monster.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.level.*;
public class IronGolem extends AbstractGolem {
 public IronGolem(EntityType<? extends IronGolem> t, Level l) { super(t, l); }
 public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.KNOCKBACK_RESISTANCE, 1).add(Attributes.ATTACK_DAMAGE, 15); }
 protected void registerGoals() {
  goalSelector.addGoal(1, new MeleeAttackGoal(this, 1, true));
  goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
  goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6));
  goalSelector.addGoal(8, new RandomLookAroundGoal(this));
  // Minecraft's golem skips creepers here and also runs village, hurt-by and anger goals that this
  // stub lacks.
  targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Mob.class, 5, false, false, e -> e instanceof Enemy));
 }
}
