// Stand-in for Minecraft 1.21.1 (mob effect): plain in-memory version for the spore_ai host.
package net.minecraft.world.effect;
import net.minecraft.core.registries.*;import net.minecraft.world.entity.*;
public class MobEffect {
 private final MobEffectCategory category;
 private String descriptionId;
 /**
  * The color argument is dropped in this stub; Minecraft stores it and returns it from getColor.
  */
 protected MobEffect(MobEffectCategory c, int color) { category = c; }
 public boolean applyEffectTick(LivingEntity e, int a) { return true; }
 public boolean shouldApplyEffectTickThisTick(int d, int a) { return false; }
 public void onEffectStarted(LivingEntity e, int a) {}
 public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
 public String getDescriptionId() { if (descriptionId == null) { var k = BuiltInRegistries.MOB_EFFECT.getKey(this); descriptionId = k == null ? "effect.unregistered" : "effect." + k.getNamespace() + "." + k.getPath(); } return descriptionId; }
}
