// Stand-in for Minecraft 1.21.1 (vanilla foods): plain in-memory version for the spore_ai host.
package net.minecraft.world.food;
public class Foods {
 public static final FoodProperties BREAD = f(5, 0.6F), CARROT = f(3, 0.6F), POTATO = f(1, 0.3F);
 private static FoodProperties f(int n, float s) { return new FoodProperties.Builder().nutrition(n).saturationModifier(s).build(); }
}
