// Stand-in for Minecraft 1.21.1 (food properties): plain in-memory version for the spore_ai host.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }

    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public MobEffectInstance effect() { return new MobEffectInstance(effectSupplier.get()); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;
        private Optional<ItemStack> usingConvertsTo = Optional.empty();
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int n) { this.nutrition = n; return this; }
        public Builder saturationModifier(float s) { this.saturationModifier = s; return this; }
        public Builder alwaysEdible() { this.canAlwaysEat = true; return this; }
        public Builder fast() { this.eatSeconds = 0.8F; return this; }
        public Builder effect(Supplier<MobEffectInstance> e, float p) { effects.add(new PossibleEffect(e, p)); return this; }
        public Builder effect(MobEffectInstance e, float p) { effects.add(new PossibleEffect(() -> e, p)); return this; }
        public Builder usingConvertsTo(net.minecraft.world.level.ItemLike item) { usingConvertsTo = Optional.of(new ItemStack(item)); return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds, usingConvertsTo, List.copyOf(effects)); }
    }
}
