// Stand-in for Minecraft 1.21.1 (Fluids): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.tags.*;import net.minecraft.world.level.block.*;
/**
 * Only empty, water and lava exist; Minecraft's flowing variants are absent.
 */
public class Fluids {
 public static final Fluid EMPTY = register("empty", new Fluid(false, () -> Blocks.AIR.defaultBlockState()), null), WATER = register("water", new Fluid(true, () -> Blocks.WATER.defaultBlockState()), FluidTags.WATER), LAVA = register("lava", new Fluid(true, () -> Blocks.LAVA.defaultBlockState()), FluidTags.LAVA);
 private static Fluid register(String name, Fluid fluid, TagKey<Fluid> tag) {
  Registry.register(BuiltInRegistries.FLUID, name, fluid);
  if (tag != null) ((MappedRegistry<Fluid>) BuiltInRegistries.FLUID).bindTag(tag, fluid);
  return fluid;
 }
}
