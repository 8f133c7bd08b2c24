// Stand-in for Minecraft 1.21.1 (monster): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.level.*;
public abstract class Monster extends PathfinderMob implements Enemy {
 protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }
 public static AttributeSupplier.Builder createMonsterAttributes() { return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE); }
}
