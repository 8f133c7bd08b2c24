// Stand-in for Minecraft 1.21.1 (LiquidBlock): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;import net.minecraft.world.level.material.*;
public class LiquidBlock extends Block {
 protected final Fluid fluid;
 public LiquidBlock(Fluid fluid, Properties p) { super(p); this.fluid = fluid; }
 /**
  * Always the source state: no flow levels, unlike Minecraft.
  */
 @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
