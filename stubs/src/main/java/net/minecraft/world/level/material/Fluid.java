// Stand-in for Minecraft 1.21.1 (Fluid): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;
import java.util.function.*;import net.minecraft.core.registries.*;import net.minecraft.tags.*;import net.minecraft.world.level.block.state.*;
public class Fluid {
 private final boolean source;
 private final Supplier<BlockState> block;
 protected Fluid(boolean source, Supplier<BlockState> block) { this.source = source; this.block = block; }
 public FluidState defaultFluidState() { return new FluidState(this, source ? 8 : 0); }
 public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }
 /**
  * The state is ignored: every fluid state maps to its block's default state.
  */
 protected BlockState createLegacyBlock(FluidState state) { return block.get(); }
 @Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
