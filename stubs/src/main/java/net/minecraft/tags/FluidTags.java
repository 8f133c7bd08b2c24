// Stand-in for Minecraft 1.21.1 (FluidTags): plain in-memory version for the spore_ai host.
package net.minecraft.tags;
import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.world.level.material.*;
public final class FluidTags {
 public static final TagKey<Fluid> WATER = create("water"), LAVA = create("lava");
 private FluidTags() {}
 public static TagKey<Fluid> create(String name) { return TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name)); }
}
