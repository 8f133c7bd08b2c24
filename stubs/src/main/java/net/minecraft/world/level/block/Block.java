// Stand-in for Minecraft 1.21.1 (Block): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;
import java.util.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.network.chat.*;import net.minecraft.resources.*;import net.minecraft.server.level.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.item.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.entity.*;import net.minecraft.world.level.block.state.*;
public class Block extends BlockBehaviour implements ItemLike {
 public static final int UPDATE_ALL = 3;
 protected final StateDefinition<Block, BlockState> stateDefinition;
 private final BlockState defaultBlockState;
 public Block(Properties p) {
  super(p);
  StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
  createBlockStateDefinition(b);
  stateDefinition = b.create(BlockState::new);
  defaultBlockState = stateDefinition.any();
 }
 protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
 public final BlockState defaultBlockState() { return defaultBlockState; }
 public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
 public Holder.Reference<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.getResourceKey(this).flatMap(BuiltInRegistries.BLOCK::getHolder).orElse(null); }
 @Override public Item asItem() { return BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this)); }
 public String getDescriptionId() { return net.minecraft.Util.makeDescriptionId("block", BuiltInRegistries.BLOCK.getKey(this)); }
 public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
 public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
 /**
  * No loot tables: crops give seeds (1 to 3 when grown, else 1) plus any separate produce,
  * farmland and grass give dirt, other non-fluid blocks their own registered item.
  */
 public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be) {
  List<ItemStack> out = new ArrayList<>();
  if (state.getBlock() instanceof CropBlock crop) {
   out.add(new ItemStack(crop.getBaseSeedId(), crop.isMaxAge(state) ? 1 + level.random.nextInt(3) : 1));
   if (crop.isMaxAge(state) && crop.produceItem() != crop.getBaseSeedId().asItem()) out.add(new ItemStack(crop.produceItem()));
  } else if (state.getFluidState().isEmpty()) {
   ResourceLocation id = state.is(Blocks.FARMLAND) || state.is(Blocks.GRASS_BLOCK) ? ResourceLocation.withDefaultNamespace("dirt") : BuiltInRegistries.BLOCK.getKey(state.getBlock());
   if (!state.isAir() && BuiltInRegistries.ITEM.containsKey(id)) out.add(new ItemStack(BuiltInRegistries.ITEM.get(id)));
  }
  out.removeIf(ItemStack::isEmpty);
  return out;
 }
 public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity be) { if (level instanceof ServerLevel sl) for (ItemStack s : getDrops(state, sl, pos, be)) popResource(sl, pos, s); }
 /**
  * Unlike Minecraft, the drop lands at the exact centre, without random offset or the block-drop
  * game rule.
  */
 public static void popResource(Level level, BlockPos pos, ItemStack stack) {
  if (level.isClientSide || stack.isEmpty()) return;
  ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
  e.setDefaultPickUpDelay();
  level.addFreshEntity(e);
 }
 @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
