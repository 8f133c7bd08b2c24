// Stand-in for Minecraft 1.21.1 (BlockState): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.state;
import java.util.*;import net.minecraft.core.*;import net.minecraft.server.level.*;import net.minecraft.tags.*;import net.minecraft.util.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.*;import net.minecraft.world.level.block.state.properties.*;import net.minecraft.world.level.material.*;
public class BlockState {
 private final Block owner;
 private final Map<Property<?>, Comparable<?>> values;
 public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
 public Block getBlock() { return owner; }
 public boolean is(Block block) { return owner == block; }
 public boolean is(TagKey<Block> tag) { var h = owner.builtInRegistryHolder(); return h != null && h.is(tag); }
 public boolean isAir() { return owner.properties().isAir; }
 /**
  * Collision comes from a single flag, not a shape, so isSolid and blocksMotion always agree here.
  */
 public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
 public boolean isSolid() { return blocksMotion(); }
 public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
 public FluidState getFluidState() { return owner.getFluidState(this); }
 public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }
 public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
 public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
 public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.onRemove(this, level, pos, next, moved); }
 public net.minecraft.world.InteractionResult useWithoutItem(Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
 public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
 public <T extends Comparable<T>> T getValue(Property<T> p) {
  Comparable<?> v = values.get(p);
  if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
  return p.getValueClass().cast(v);
 }
 public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
  if (!values.containsKey(p) || !p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
  Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
  m.put(p, value);
  return owner.getStateDefinition().stateOf(m);
 }
 @Override public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
