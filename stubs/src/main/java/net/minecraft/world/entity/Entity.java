// Stand-in for Minecraft 1.21.1 (Entity): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import java.util.*;import java.util.concurrent.atomic.*;import net.minecraft.commands.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.network.chat.*;import net.minecraft.network.syncher.*;import net.minecraft.server.level.*;import net.minecraft.util.*;import net.minecraft.world.*;import net.minecraft.world.damagesource.*;import net.minecraft.world.entity.item.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.state.*;import net.minecraft.world.level.levelgen.*;import net.minecraft.world.phys.*;
public abstract class Entity implements SyncedDataHolder, Nameable, CommandSource {
 private static final AtomicInteger COUNTER = new AtomicInteger();
 private static DamageSources damageSources;
 private final EntityType<?> type;
 private int id = COUNTER.incrementAndGet(), fire;
 private Level level;
 public double xo, yo, zo;
 private Vec3 pos = Vec3.ZERO, delta = Vec3.ZERO;
 private BlockPos blockPos = BlockPos.ZERO;
 private float yRot, xRot;
 public float yRotO, xRotO, fallDistance;
 private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
 private boolean onGround;
 public boolean verticalCollision, noPhysics;
 public int tickCount, invulnerableTime;
 protected final RandomSource random = RandomSource.create();
 protected UUID uuid = Mth.createInsecureUUID(random);
 protected final SynchedEntityData entityData;
 private final Set<String> tags = new HashSet<>();
 private CompoundTag persistentData;
 private Component customName;
 private boolean nameVisible, invisible, silent, noGravity, invulnerable, shiftKeyDown;
 private RemovalReason removalReason;
 private Entity vehicle;
 private final List<Entity> passengers = new ArrayList<>();
 private final EntityDimensions dimensions;
 public Entity(EntityType<?> type, Level level) {
  this.type = type; this.level = level; dimensions = type.getDimensions(); setPos(Vec3.ZERO);
  SynchedEntityData.Builder b = new SynchedEntityData.Builder(this); defineSynchedData(b); entityData = b.build();
 }
 protected abstract void defineSynchedData(SynchedEntityData.Builder b);
 protected abstract void readAdditionalSaveData(CompoundTag tag);
 protected abstract void addAdditionalSaveData(CompoundTag tag);
 public void onSyncedDataUpdated(EntityDataAccessor<?> a) {}
 public int getId() { return id; }
 public void setId(int id) { this.id = id; }
 public UUID getUUID() { return uuid; }
 public void setUUID(UUID u) { uuid = u; }
 public EntityType<?> getType() { return type; }
 public Level level() { return level; }
 public RegistryAccess registryAccess() { return level.registryAccess(); }
 public RandomSource getRandom() { return random; }
 /**
  * Built once and shared by every entity through a static field, from the first caller's
  * registries; Minecraft returns the entity's level's own damageSources().
  */
 public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess()); return damageSources; }
 public double getX() { return pos.x; }
 public double getY() { return pos.y; }
 public double getZ() { return pos.z; }
 public double getRandomX(double s) { return getX() + getBbWidth() * (2 * random.nextDouble() - 1) * s; }
 public double getRandomY() { return getY() + getBbHeight() * random.nextDouble(); }
 public double getRandomZ(double s) { return getZ() + getBbWidth() * (2 * random.nextDouble() - 1) * s; }
 public int getBlockX() { return blockPos.getX(); }
 public int getBlockZ() { return blockPos.getZ(); }
 public final Vec3 position() { return pos; }
 public BlockPos blockPosition() { return blockPos; }
 public final void setPosRaw(double x, double y, double z) { if (pos.x != x || pos.y != y || pos.z != z) { pos = new Vec3(x, y, z); blockPos = BlockPos.containing(x, y, z); } }
 public void setPos(double x, double y, double z) { setPosRaw(x, y, z); setBoundingBox(makeBoundingBox()); }
 public final void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
 public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }
 public void moveTo(Vec3 p) { moveTo(p.x, p.y, p.z); }
 public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
 public void moveTo(double x, double y, double z, float yr, float xr) { setPosRaw(x, y, z); setYRot(yr); setXRot(xr); setOldPosAndRot(); setBoundingBox(makeBoundingBox()); }
 public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
 public boolean teleportTo(ServerLevel l, double x, double y, double z, Set<RelativeMovement> r, float yr, float xr) {
  moveTo(r.contains(RelativeMovement.X) ? x + getX() : x, r.contains(RelativeMovement.Y) ? y + getY() : y, r.contains(RelativeMovement.Z) ? z + getZ() : z, r.contains(RelativeMovement.Y_ROT) ? yr + yRot : yr, r.contains(RelativeMovement.X_ROT) ? xr + xRot : xr);
  // Here a new level keeps this same object, switches its level field and calls addFreshEntity on
  // it; Minecraft moves the entity through a dimension change that builds a fresh copy.
  if (l != level) { level = l; l.addFreshEntity(this); }
  return true;
 }
 public float getYRot() { return yRot; }
 public float getXRot() { return xRot; }
 public void setYRot(float r) { if (Float.isFinite(r)) yRot = r; }
 public void setXRot(float r) { if (Float.isFinite(r)) xRot = r; }
 public void setYHeadRot(float r) {}
 public void setYBodyRot(float r) {}
 public Vec2 getRotationVector() { return new Vec2(xRot, yRot); }
 public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
 /**
  * The partial-tick argument is ignored here; Minecraft blends the old and current rotation by it.
  */
 public Vec3 getViewVector(float t) { return getLookAngle(); }
 public void handleEntityEvent(byte id) {}
 protected final Vec3 calculateViewVector(float xr, float yr) {
  float f = xr * 0.017453292F, g = -yr * 0.017453292F, h = Mth.cos(g), i = Mth.sin(g), j = Mth.cos(f);
  return new Vec3(i * j, -Mth.sin(f), h * j);
 }
 public Vec3 getDeltaMovement() { return delta; }
 public void setDeltaMovement(Vec3 v) { delta = v; }
 public void setDeltaMovement(double x, double y, double z) { delta = new Vec3(x, y, z); }
 public boolean onGround() { return onGround; }
 /**
  * The MoverType is ignored and no blocks collide here; only the heightmap top under the new x and
  * z counts as ground, unlike Minecraft's bounding-box collision.
  */
 public void move(MoverType t, Vec3 d) {
  double nx = getX() + d.x, ny = getY() + d.y, nz = getZ() + d.z;
  if (noPhysics) { setPos(nx, ny, nz); return; }
  double g = groundHeight(Mth.floor(nx), Mth.floor(nz));
  boolean landed = d.y <= 0 && ny <= g && getY() >= g - 1;
  if (landed) { ny = g; if (delta.y < 0) delta = new Vec3(delta.x, 0, delta.z); }
  verticalCollision = landed;
  onGround = landed || !noGravity && Math.abs(ny - g) < 1E-4;
  if (d.y < 0 && !onGround) fallDistance -= (float) d.y; else if (onGround) fallDistance = 0;
  setPos(nx, ny, nz);
 }
 protected double groundHeight(int x, int z) { try { return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z); } catch (RuntimeException e) { return level.getMinBuildHeight(); } }
 protected double getDefaultGravity() { return 0; }
 public double getGravity() { return noGravity ? 0 : getDefaultGravity(); }
 protected void applyGravity() { double g = getGravity(); if (g != 0) delta = delta.add(0, -g, 0); }
 public AABB getBoundingBox() { return bb; }
 public void setBoundingBox(AABB b) { bb = b; }
 protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(pos); }
 public float getBbWidth() { return dimensions.width(); }
 public float getBbHeight() { return dimensions.height(); }
 public float getEyeHeight() { return dimensions.eyeHeight(); }
 public final double getEyeY() { return pos.y + getEyeHeight(); }
 public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
 public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
 public double distanceToSqr(double x, double y, double z) { return pos.distanceToSqr(x, y, z); }
 public double distanceToSqr(Entity e) { return distanceToSqr(e.pos); }
 public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
 public Set<String> getTags() { return tags; }
 public boolean addTag(String t) { return tags.size() < 1024 && tags.add(t); }
 public boolean removeTag(String t) { return tags.remove(t); }
 public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
 public boolean isInvisible() { return invisible; }
 public void setInvisible(boolean v) { invisible = v; }
 public void setSilent(boolean v) { silent = v; }
 public boolean isNoGravity() { return noGravity; }
 public void setNoGravity(boolean v) { noGravity = v; }
 public boolean isShiftKeyDown() { return shiftKeyDown; }
 public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
 public void igniteForSeconds(float s) { fire = Math.max(fire, Mth.floor(s * 20)); }
 public boolean fireImmune() { return false; }
 /**
  * Always false here; Minecraft reports whether the entity is touching water.
  */
 public boolean isInWater() { return false; }
 public boolean isSpectator() { return false; }
 public boolean isIgnoringBlockTriggers() { return false; }
 /**
  * The motion multiplier is ignored here; Minecraft stores it to slow the entity's next move.
  */
 public void makeStuckInBlock(BlockState s, Vec3 m) { fallDistance = 0; }
 public boolean causeFallDamage(float d, float m, DamageSource s) { return false; }
 public Component getName() { return customName != null ? customName : getTypeName(); }
 protected Component getTypeName() { return type.getDescription(); }
 /**
  * Plain name here, unlike Minecraft, which adds team formatting, a hover event and the UUID as
  * insertion text.
  */
 public Component getDisplayName() { return getName(); }
 public void setCustomName(Component n) { customName = n; }
 public void setCustomNameVisible(boolean v) { nameVisible = v; }
 public boolean isAlive() { return !isRemoved(); }
 public final boolean isRemoved() { return removalReason != null; }
 public void remove(RemovalReason r) { setRemoved(r); }
 /**
  * Nothing is told to the level here; Minecraft also notifies the level's entity callback of the
  * removal.
  */
 public final void setRemoved(RemovalReason r) { if (removalReason == null) removalReason = r; if (r.destroy) { stopRiding(); ejectPassengers(); } }
 public final void discard() { remove(RemovalReason.DISCARDED); }
 public void tick() { baseTick(); }
 public void baseTick() {
  setOldPosAndRot(); tickCount++;
  if (invulnerableTime > 0) invulnerableTime--;
  if (fire > 0) { if (fireImmune()) fire = Math.max(0, fire - 4); else if (fire-- % 20 == 0) hurt(damageSources().onFire(), 1); }
  if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
 }
 protected void onBelowWorld() { discard(); }
 public boolean hurt(DamageSource s, float a) { return false; }
 public void setInvulnerable(boolean b) { invulnerable = b; }
 /**
  * Only the outOfWorld id and creative players get past invulnerable here, and fire or fall
  * immunity is not checked; Minecraft lets every source in its bypass tag through and checks both
  * immunities.
  */
 public boolean isInvulnerableTo(DamageSource s) { return isRemoved() || invulnerable && !s.getMsgId().equals("outOfWorld") && !s.isCreativePlayer(); }
 public InteractionResult interact(Player p, InteractionHand h) { return InteractionResult.PASS; }
 public void thunderHit(ServerLevel l, LightningBolt b) { igniteForSeconds(8); hurt(damageSources().lightningBolt(), 5); }
 public ItemEntity spawnAtLocation(ItemStack s) { return spawnAtLocation(s, 0); }
 public ItemEntity spawnAtLocation(ItemStack s, float dy) {
  if (s.isEmpty() || level.isClientSide) return null;
  ItemEntity e = new ItemEntity(level, getX(), getY() + dy, getZ(), s); e.setDefaultPickUpDelay(); level.addFreshEntity(e); return e;
 }
 public Entity getVehicle() { return vehicle; }
 public boolean isPassenger() { return vehicle != null; }
 public boolean isVehicle() { return !passengers.isEmpty(); }
 public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
 /**
  * force is ignored, and the vehicle is never asked whether it can take this passenger, as
  * Minecraft asks.
  */
 public boolean startRiding(Entity v, boolean force) { if (v == this || v == vehicle || mountEvent(v, true)) return false; stopRiding(); vehicle = v; v.passengers.add(this); return true; }
 public void stopRiding() { if (vehicle != null && !mountEvent(vehicle, false)) { vehicle.passengers.remove(this); vehicle = null; } }
 private boolean mountEvent(Entity v, boolean mounting) { return net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityMountEvent(this, v, level, mounting)).isCanceled(); }
 public void ejectPassengers() { for (Entity p : new ArrayList<>(passengers)) p.stopRiding(); }
 private static ListTag list(Tag... t) { ListTag l = new ListTag(); l.addAll(List.of(t)); return l; }
 public CompoundTag saveWithoutId(CompoundTag t) {
  t.put("Pos", list(DoubleTag.valueOf(getX()), DoubleTag.valueOf(getY()), DoubleTag.valueOf(getZ())));
  t.put("Motion", list(DoubleTag.valueOf(delta.x), DoubleTag.valueOf(delta.y), DoubleTag.valueOf(delta.z)));
  t.put("Rotation", list(FloatTag.valueOf(yRot), FloatTag.valueOf(xRot)));
  t.putFloat("FallDistance", fallDistance); t.putInt("Fire", fire); t.putBoolean("OnGround", onGround); t.putBoolean("Invulnerable", invulnerable); t.putUUID("UUID", uuid);
  // Only the plain text is kept; Minecraft writes the component as JSON, which load here would
  // read back as literal text.
  if (customName != null) t.putString("CustomName", customName.getString());
  t.putBoolean("CustomNameVisible", nameVisible); t.putBoolean("Silent", silent); t.putBoolean("NoGravity", noGravity); t.putBoolean("Invisible", invisible);
  ListTag l = new ListTag(); for (String s : tags) l.add(StringTag.valueOf(s)); t.put("Tags", l);
  if (persistentData != null) t.put("NeoForgeData", persistentData.copy());
  addAdditionalSaveData(t); return t;
 }
 public void load(CompoundTag t) {
  ListTag p = t.getList("Pos", 6), m = t.getList("Motion", 6), r = t.getList("Rotation", 5);
  if (m.size() == 3) setDeltaMovement(m.getDouble(0), m.getDouble(1), m.getDouble(2));
  if (p.size() == 3) setPosRaw(p.getDouble(0), p.getDouble(1), p.getDouble(2));
  if (r.size() == 2) { setYRot(r.getFloat(0)); setXRot(r.getFloat(1)); }
  setOldPosAndRot(); setYHeadRot(yRot); setYBodyRot(yRot);
  fallDistance = t.getFloat("FallDistance"); fire = t.getInt("Fire"); onGround = t.getBoolean("OnGround"); invulnerable = t.getBoolean("Invulnerable");
  if (t.hasUUID("UUID")) uuid = t.getUUID("UUID");
  customName = t.contains("CustomName") ? Component.literal(t.getString("CustomName")) : null;
  nameVisible = t.getBoolean("CustomNameVisible"); silent = t.getBoolean("Silent"); noGravity = t.getBoolean("NoGravity"); invisible = t.getBoolean("Invisible");
  if (t.contains("Tags")) { tags.clear(); ListTag l = t.getList("Tags", 8); for (int i = 0; i < Math.min(1024, l.size()); i++) tags.add(l.getString(i)); }
  if (t.contains("NeoForgeData")) persistentData = t.getCompound("NeoForgeData").copy();
  setBoundingBox(makeBoundingBox()); readAdditionalSaveData(t);
 }
 protected int getPermissionLevel() { return 0; }
 public boolean hasPermissions(int l) { return getPermissionLevel() >= l; }
 public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, pos, getRotationVector(), level instanceof ServerLevel s ? s : null, getPermissionLevel(), getName().getString(), getDisplayName(), level.getServer(), this); }
 public void sendSystemMessage(Component m) {}
 public boolean acceptsSuccess() { return level instanceof ServerLevel s && s.getGameRules().getBoolean(GameRules.RULE_SENDCOMMANDFEEDBACK); }
 public boolean acceptsFailure() { return true; }
 public boolean equals(Object o) { return o instanceof Entity e && e.id == id; }
 public int hashCode() { return id; }
 public String toString() { return String.format(Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), getName().getString(), id, level, getX(), getY(), getZ()); }
 public enum RemovalReason {
  KILLED(true), DISCARDED(true), UNLOADED_WITH_PLAYER(false);
  final boolean destroy;
  RemovalReason(boolean d) { destroy = d; }
 }
}
