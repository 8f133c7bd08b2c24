// Stand-in for Minecraft 1.21.1 (Fluid): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final boolean source;
    private final Supplier<BlockState> block;

    protected Fluid(boolean source, Supplier<BlockState> block) { this.source = source; this.block = block; }
    public FluidState defaultFluidState() { return new FluidState(this, source ? 8 : this == Fluids.EMPTY ? 0 : 7, source); }
    public boolean isSame(Fluid other) { return other == this || (other != Fluids.EMPTY && block.get() == other.block.get()); }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }
    public boolean isSource(FluidState state) { return source; }
    protected BlockState createLegacyBlock(FluidState state) { return block.get(); }
    @Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
