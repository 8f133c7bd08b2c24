// Stand-in for Minecraft 1.21.1 (FarmBlock): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;import net.minecraft.world.level.block.state.properties.*;
/**
 * Moisture never changes here, unlike Minecraft.
 */
public class FarmBlock extends Block {
 public static final IntegerProperty MOISTURE = BlockStateProperties.MOISTURE;
 public FarmBlock(Properties p) { super(p); }
 @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(MOISTURE); }
}
