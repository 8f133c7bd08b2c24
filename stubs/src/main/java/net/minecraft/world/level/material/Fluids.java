// Stand-in for Minecraft 1.21.1 (Fluids): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(false, () -> Blocks.AIR.defaultBlockState()), null);
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid(false, () -> Blocks.WATER.defaultBlockState()), FluidTags.WATER);
    public static final Fluid WATER = register("water", new Fluid(true, () -> Blocks.WATER.defaultBlockState()), FluidTags.WATER);
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new Fluid(false, () -> Blocks.LAVA.defaultBlockState()), FluidTags.LAVA);
    public static final Fluid LAVA = register("lava", new Fluid(true, () -> Blocks.LAVA.defaultBlockState()), FluidTags.LAVA);

    private static Fluid register(String name, Fluid fluid, TagKey<Fluid> tag) {
        Registry.register(BuiltInRegistries.FLUID, name, fluid);
        if (tag != null) ((MappedRegistry<Fluid>) BuiltInRegistries.FLUID).bindTag(tag, fluid);
        return fluid;
    }
}
