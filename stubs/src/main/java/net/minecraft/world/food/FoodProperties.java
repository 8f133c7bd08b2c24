// Stand-in for Minecraft 1.21.1 (food properties): plain in-memory version for the spore_ai host.
package net.minecraft.world.food;
import java.util.*;import java.util.function.*;import net.minecraft.world.effect.*;import net.minecraft.world.item.*;
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {
 public int eatDurationTicks() { return (int) (eatSeconds * 20); }
 public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {}
 public static class Builder {
  private int nutrition;
  private float sat;
  public Builder nutrition(int n) { nutrition = n; return this; }
  public Builder saturationModifier(float s) { sat = s; return this; }
  public FoodProperties build() { return new FoodProperties(nutrition, nutrition * sat * 2, false, 1.6F, Optional.empty(), List.of()); }
 }
}
