// Stand-in for Minecraft 1.21.1 (Level): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.core.particles.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.server.*;import net.minecraft.server.level.*;import net.minecraft.sounds.*;import net.minecraft.util.*;import net.minecraft.world.damagesource.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.level.block.*;import net.minecraft.world.level.block.entity.*;import net.minecraft.world.level.block.state.*;import net.minecraft.world.level.levelgen.*;import net.minecraft.world.level.material.*;import net.minecraft.world.phys.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.entity.*;import net.neoforged.neoforge.event.tick.*;
/**
 * Unlike Minecraft, no chunks exist: changed blocks, block entities and entities live in plain
 * maps, and unchanged blocks come from a flat height-only terrain.
 */
public abstract class Level implements LevelAccessor {
 public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
 public final boolean isClientSide;
 public final RandomSource random = RandomSource.create();
 private final ResourceKey<Level> dimension;
 private final Map<BlockPos, BlockState> blocks = new HashMap<>();
 private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
 private final Map<Integer, Entity> entities = new LinkedHashMap<>();
 private final GameRules gameRules = new GameRules();
 private DamageSources damageSources;
 protected long gameTime, dayTime;
 protected boolean raining;
 protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.isClientSide = isClientSide; }
 private static ResourceKey<Level> key(String id) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(id)); }
 public ResourceKey<Level> dimension() { return dimension; }
 public boolean isClientSide() { return isClientSide; }
 public MinecraftServer getServer() { return null; }
 public RandomSource getRandom() { return random; }
 public long getGameTime() { return gameTime; }
 public GameRules getGameRules() { return gameRules; }
 public RegistryAccess registryAccess() { return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }
 public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess()); return damageSources; }
 /**
  * By height: bedrock at the minimum, stone below 60, dirt to 62, grass at 63, air from 64; the
  * Nether and End use netherrack or end stone.
  */
 protected BlockState generatedState(int y) {
  if (y < getMinBuildHeight() || y >= 64) return Blocks.AIR.defaultBlockState();
  if (y == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
  if (dimension == NETHER) return Blocks.NETHERRACK.defaultBlockState();
  if (dimension == END) return Blocks.END_STONE.defaultBlockState();
  return (y < 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK).defaultBlockState();
 }
 @Override public BlockState getBlockState(BlockPos pos) { BlockState s = blocks.get(pos); return s != null ? s : generatedState(pos.getY()); }
 public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
 /**
  * Flags are ignored: there are no neighbour updates or client sync, unlike Minecraft.
  */
 public boolean setBlock(BlockPos pos, BlockState state, int flags) {
  if (isOutsideBuildHeight(pos)) return false;
  pos = pos.immutable();
  BlockState old = getBlockState(pos);
  if (old == state) return false;
  if (state == generatedState(pos.getY())) blocks.remove(pos); else blocks.put(pos, state);
  boolean changed = old.getBlock() != state.getBlock();
  if (changed) old.onRemove(this, pos, state, false);
  BlockEntity be = blockEntities.get(pos);
  if (state.getBlock() instanceof EntityBlock eb) {
   if (be == null || !be.getType().isValid(state)) { be = eb.newBlockEntity(pos, state); if (be != null) setBlockEntity(be); else removeBlockEntity(pos); }
   else be.setBlockState(state);
  } else if (be != null) removeBlockEntity(pos);
  if (changed) state.onPlace(this, pos, old, false);
  return true;
 }
 /**
  * No break effects play and the breaker is ignored.
  */
 public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
  BlockState s = getBlockState(pos);
  if (s.isAir()) return false;
  if (drop) Block.dropResources(s, this, pos, blockEntities.get(pos));
  return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
 }
 public BlockEntity getBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.get(pos); return be == null || be.isRemoved() ? null : be; }
 public void setBlockEntity(BlockEntity be) {
  if (!(getBlockState(be.getBlockPos()).getBlock() instanceof EntityBlock)) return;
  be.setLevel(this);
  be.clearRemoved();
  BlockEntity old = blockEntities.put(be.getBlockPos(), be);
  if (old != null && old != be) old.setRemoved();
  be.onLoad();
 }
 public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos); if (be != null) be.setRemoved(); }
 @SuppressWarnings("unchecked")
 protected void tickBlockEntities() {
  for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
   BlockState state = getBlockState(be.getBlockPos());
   BlockEntityTicker<BlockEntity> t = !be.isRemoved() && state.getBlock() instanceof EntityBlock eb ? (BlockEntityTicker<BlockEntity>) eb.getTicker(this, state, be.getType()) : null;
   if (t != null) t.tick(this, be.getBlockPos(), state, be);
  }
 }
 /**
  * Unlike Minecraft's per-section picks, each stored block rolls alone, so speed 3 gives a 3 in
  * 4096 chance per call; generated terrain never ticks.
  */
 protected void tickRandomBlocks(int randomTickSpeed) {
  for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet()))
   if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < randomTickSpeed && getBlockState(e.getKey()) == e.getValue()) e.getValue().randomTick((ServerLevel) this, e.getKey(), random);
 }
 public int getHeight(Heightmap.Types type, int x, int z) {
  for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
  return getMinBuildHeight();
 }
 /**
  * Spawn is fixed at the column x 0, z 0.
  */
 public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }
 public boolean addFreshEntity(Entity e) {
  if (e == null || e.isRemoved() || entities.containsKey(e.getId()) || getEntity(e.getUUID()) != null || NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
  entities.put(e.getId(), e);
  return true;
 }
 protected void removeEntityFromList(Entity e) { if (entities.remove(e.getId(), e)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this)); }
 private boolean present(Entity e) { return !e.isRemoved() && e.level() == this; }
 public Entity getEntity(int id) { Entity e = entities.get(id); return e != null && present(e) ? e : null; }
 public Entity getEntity(UUID id) { for (Entity e : entities.values()) if (present(e) && e.getUUID().equals(id)) return e; return null; }
 public Iterable<Entity> getAllEntities() { List<Entity> l = new ArrayList<>(); for (Entity e : entities.values()) if (present(e)) l.add(e); return l; }
 public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
  List<T> out = new ArrayList<>();
  for (Entity e : entities.values()) if (present(e) && cls.isInstance(e) && box.intersects(e.getBoundingBox()) && (filter == null || filter.test(cls.cast(e)))) out.add(cls.cast(e));
  return out;
 }
 public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, e -> !e.isSpectator()); }
 public void tickEntities() {
  for (Entity e : new ArrayList<>(entities.values())) {
   if (present(e) && !NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) { e.tick(); NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e)); }
   if (present(e) && e.getFirstPassenger() instanceof Entity p) p.setPos(e.getX(), e.getY() + e.getBbHeight(), e.getZ()); // positionRider: the rider sits on its mount
   if (!present(e)) removeEntityFromList(e);
  }
 }
 /**
  * Sounds and particles do nothing here.
  */
 public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
 public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
