// Stand-in for Minecraft 1.21.1 (CropBlock): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.server.level.*;import net.minecraft.util.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.state.*;import net.minecraft.world.level.block.state.properties.*;
public class CropBlock extends Block {
 public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
 private final String seedId, produceId;
 CropBlock(Properties p, String seedId, String produceId) { super(p); this.seedId = seedId; this.produceId = produceId; }
 @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(AGE); }
 @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).is(Blocks.FARMLAND); }
 public int getMaxAge() { return 7; }
 public int getAge(BlockState state) { return state.getValue(AGE); }
 public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
 @Override protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }
 /**
  * Growth is a flat 1 in 3 chance per random tick, one stage at a time, ignoring the light and
  * farmland moisture Minecraft weighs.
  */
 @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { if (!isMaxAge(state) && random.nextInt(3) == 0) level.setBlock(pos, state.setValue(AGE, getAge(state) + 1), 2); }
 protected ItemLike getBaseSeedId() { return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(seedId)); }
 Item produceItem() { return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(produceId)); }
}
