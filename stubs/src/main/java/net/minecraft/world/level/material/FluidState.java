// Stand-in for Minecraft 1.21.1 (FluidState): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType, int getAmount, boolean isSource) {
    public boolean isEmpty() { return getType == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return getType.is(tag); }
    public boolean is(Fluid fluid) { return getType == fluid; }
    public BlockState createLegacyBlock() { return getType.createLegacyBlock(this); }
}
