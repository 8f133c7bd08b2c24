// Stand-in for Minecraft 1.21.1 (FluidState): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;
import net.minecraft.tags.*;import net.minecraft.world.level.block.state.*;
public record FluidState(Fluid getType, int getAmount) {
 public boolean isEmpty() { return getType == Fluids.EMPTY; }
 public boolean is(TagKey<Fluid> tag) { return getType.is(tag); }
 public boolean is(Fluid fluid) { return getType == fluid; }
 public BlockState createLegacyBlock() { return getType.createLegacyBlock(this); }
}
