// Stand-in for Minecraft 1.21.1 (mob effect): plain in-memory version for the spore_ai host.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}
    public boolean isInstantenous() { return false; }
    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
    public String getDescriptionId() {
        if (descriptionId == null) {
            var key = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(this);
            descriptionId = key == null ? "effect.unregistered" : "effect." + key.getNamespace() + "." + key.getPath();
        }
        return descriptionId;
    }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
