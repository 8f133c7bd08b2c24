// Stand-in for Minecraft 1.21.1 (LivingEntity): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import java.util.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.network.syncher.*;import net.minecraft.server.level.*;import net.minecraft.util.*;import net.minecraft.world.*;import net.minecraft.world.damagesource.*;import net.minecraft.world.effect.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.phys.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.common.damagesource.*;import net.neoforged.neoforge.event.entity.living.*;
public abstract class LivingEntity extends Entity {
 private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
 private final AttributeMap attributes;
 private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
 public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO, xxa, yya, zza;
 public boolean swinging;
 public InteractionHand swingingArm;
 public int swingTime, hurtTime;
 protected boolean dead;
 protected boolean jumping; // the jump key (set from the client's input); read by mods through reflection
 public void setJumping(boolean jumping) { this.jumping = jumping; }
 protected float lastHurt;
 protected ItemStack useItem = ItemStack.EMPTY;
 private LivingEntity lastHurtByMob, lastHurtMob;
 private int lastHurtByMobTimestamp;
 private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
 protected Player lastHurtByPlayer;
 private float speed;
 protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
  super(type, level);
  AttributeSupplier s = DefaultAttributes.getSupplier(type);
  attributes = new AttributeMap(s != null ? s : createLivingAttributes().build());
  setHealth(getMaxHealth()); yRotO = getYRot();
 }
 public static AttributeSupplier.Builder createLivingAttributes() { return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.GRAVITY); }
 protected void defineSynchedData(SynchedEntityData.Builder b) { b.define(DATA_HEALTH_ID, 1F); }
 public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
 public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
 public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
 public void setHealth(float h) { entityData.set(DATA_HEALTH_ID, Mth.clamp(h, 0, getMaxHealth())); }
 public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
 public void heal(float a) { float h = getHealth(); if (h > 0) setHealth(h + a); }
 public boolean isDeadOrDying() { return getHealth() <= 0; }
 public boolean isAlive() { return !isRemoved() && getHealth() > 0; }
 public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
 public void setSpeed(float s) { speed = s; }
 protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
 public void setYHeadRot(float r) { yHeadRot = r; }
 public void setYBodyRot(float r) { yBodyRot = r; }
 public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
 public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
 public void setLastHurtByMob(LivingEntity m) { lastHurtByMob = m; lastHurtByMobTimestamp = tickCount; }
 public void setLastHurtByPlayer(Player p) { lastHurtByPlayer = p; setLastHurtByMob(p); }
 public LivingEntity getLastHurtMob() { return lastHurtMob; }
 public void setLastHurtMob(Entity e) { lastHurtMob = e instanceof LivingEntity l ? l : null; }
 public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }
 public boolean canAttack(LivingEntity t) { return !(t instanceof Player p && (p.isCreative() || p.isSpectator())) && t.isAlive(); }
 public boolean hurt(DamageSource s, float a) {
  if (isInvulnerableTo(s) || level().isClientSide || isDeadOrDying()) return false;
  LivingIncomingDamageEvent in = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, new DamageContainer(s, a)));
  if (in.isCanceled()) return false;
  a = Math.max(0, in.getAmount());
  if (invulnerableTime > 10) { if (a <= lastHurt) return false; actuallyHurt(s, a - lastHurt); lastHurt = a; }
  else { lastHurt = a; invulnerableTime = 20; hurtTime = 10; actuallyHurt(s, a); }
  Entity e = s.getEntity();
  if (e instanceof Player p) setLastHurtByPlayer(p); else if (e instanceof LivingEntity l) setLastHurtByMob(l);
  if (e instanceof LivingEntity l) l.setLastHurtMob(this);
  if (e != null && s.getDirectEntity() == e) knockback(0.4, e.getX() - getX(), e.getZ() - getZ());
  if (isDeadOrDying()) die(s);
  return true;
 }
 protected void actuallyHurt(DamageSource s, float a) {
  if (isInvulnerableTo(s)) return;
  float armor = getArmorValue(), f = 2 + (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS) / 4;
  // Only these two message ids skip armor in this stub, whereas Minecraft checks the
  // bypasses-armor damage tag; Minecraft then also lowers damage for the Resistance effect,
  // protection enchantments and absorption, none of which happens here.
  if (!s.getMsgId().equals("outOfWorld") && !s.getMsgId().equals("genericKill") && armor > 0) a *= 1 - Mth.clamp(armor - a / f, armor * 0.2F, 20) / 25;
  DamageContainer c = new DamageContainer(s, a);
  a = Math.max(0, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, c)).getNewDamage());
  if (a <= 0) return;
  setHealth(getHealth() - a);
  NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, c));
 }
 public void knockback(double k, double dx, double dz) {
  k *= 1 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
  if (k <= 0 || dx * dx + dz * dz < 1E-5) return;
  Vec3 p = new Vec3(dx, 0, dz).normalize().scale(k), d = getDeltaMovement();
  // Minecraft also posts a NeoForge knockback event before applying this, which the stub does not.
  setDeltaMovement(d.x / 2 - p.x, onGround() ? Math.min(0.4, d.y / 2 + k) : d.y, d.z / 2 - p.z);
 }
 public void die(DamageSource s) {
  if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, s)).isCanceled() || isRemoved() || dead) return;
  dead = true;
  if (level() instanceof ServerLevel l) dropAllDeathLoot(l, s);
  // Removal happens at once here, whereas Minecraft keeps the dying body for about 20 ticks of
  // death animation before removing it.
  onDeathRemove();
 }
 protected void onDeathRemove() { remove(RemovalReason.KILLED); }
 protected void dropAllDeathLoot(ServerLevel l, DamageSource s) { dropCustomDeathLoot(l, s, lastHurtByPlayer != null); dropEquipment(); }
 protected void dropCustomDeathLoot(ServerLevel l, DamageSource s, boolean hit) {}
 protected void dropEquipment() {}
 public void baseTick() { super.baseTick(); yHeadRotO = yHeadRot; yBodyRotO = yBodyRot; if (hurtTime > 0) hurtTime--; if (!level().isClientSide) tickEffects(); }
 public void tick() { super.tick(); if (isRemoved()) return; if (!level().isClientSide) detectEquipmentUpdates(); aiStep(); if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; } }
 // What is worn or held adds its modifiers for that slot (armor points, attack damage).
 private void detectEquipmentUpdates() {
  for (EquipmentSlot s : EquipmentSlot.values()) {
   ItemStack old = lastEquipment.getOrDefault(s, ItemStack.EMPTY), now = getItemBySlot(s);
   if (ItemStack.matches(old, now)) continue;
   old.forEachModifier(s, (a, m) -> { if (getAttribute(a) instanceof AttributeInstance i) i.removeModifier(m.id()); });
   now.forEachModifier(s, (a, m) -> { if (getAttribute(a) instanceof AttributeInstance i) i.addTransientModifier(m); });
   lastEquipment.put(s, now.copy());
  }
 }
 /**
  * The jumping flag is never read here, so nothing jumps, whereas Minecraft's aiStep makes the
  * entity jump when the flag is set and it is on the ground.
  */
 public void aiStep() { if (isEffectiveAi()) serverAiStep(); travel(new Vec3(xxa, yya, zza)); }
 protected boolean isEffectiveAi() { return !level().isClientSide; }
 protected void serverAiStep() {}
 /**
  * The input vector and speed are ignored, so only existing motion and gravity move the entity;
  * Minecraft's travel turns input into acceleration and handles water and lava.
  */
 public void travel(Vec3 in) {
  applyGravity();
  Vec3 d = getDeltaMovement();
  if (d.lengthSqr() > 1E-7 || !onGround()) {
   move(MoverType.SELF, d);
   double f = onGround() ? 0.546 : 0.91; Vec3 n = getDeltaMovement();
   setDeltaMovement(n.x * f, isNoGravity() ? n.y * 0.91 : n.y * 0.98, n.z * f);
  }
 }
 protected void tickEffects() {
  List<MobEffectInstance> ended = new ArrayList<>();
  activeEffects.values().removeIf(i -> !i.tick(this, () -> {}) && ended.add(i));
  ended.forEach(this::onEffectRemoved);
  setInvisible(hasEffect(MobEffects.INVISIBILITY));
 }
 public boolean addEffect(MobEffectInstance e) { return addEffect(e, null); }
 public boolean addEffect(MobEffectInstance e, Entity src) {
  if (!canBeAffected(e)) return false;
  MobEffectInstance old = activeEffects.putIfAbsent(e.getEffect(), e);
  if (old == null) { onEffectAdded(e, src); return true; }
  return old.update(e);
 }
 public boolean canBeAffected(MobEffectInstance e) { return true; }
 public boolean hasEffect(Holder<MobEffect> e) { return activeEffects.containsKey(e); }
 public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
 public boolean removeEffect(Holder<MobEffect> e) { MobEffectInstance i = activeEffects.remove(e); if (i != null) onEffectRemoved(i); return i != null; }
 public boolean removeAllEffects() {
  if (level().isClientSide || activeEffects.isEmpty()) return false;
  List<MobEffectInstance> all = new ArrayList<>(activeEffects.values()); activeEffects.clear(); all.forEach(this::onEffectRemoved); return true;
 }
 protected void onEffectAdded(MobEffectInstance e, Entity src) { e.onEffectStarted(this); if (e.is(MobEffects.INVISIBILITY)) setInvisible(true); }
 protected void onEffectRemoved(MobEffectInstance e) { if (e.is(MobEffects.INVISIBILITY)) setInvisible(false); }
 public abstract ItemStack getItemBySlot(EquipmentSlot s);
 public abstract void setItemSlot(EquipmentSlot s, ItemStack i);
 public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
 public ItemStack getItemInHand(InteractionHand h) { return getItemBySlot(h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
 public void swing(InteractionHand h) { swinging = true; swingTime = 0; swingingArm = h; }
 public boolean isUsingItem() { return !useItem.isEmpty(); }
 public void startUsingItem(InteractionHand h) { if (!isUsingItem()) useItem = getItemInHand(h); }
 public void stopUsingItem() { useItem = ItemStack.EMPTY; }
 public void addAdditionalSaveData(CompoundTag t) {
  // Only health, hurt time, attribute base values and effects are saved, whereas Minecraft also
  // stores absorption, death time and more.
  t.putFloat("Health", getHealth()); t.putInt("HurtTime", hurtTime); t.put("attributes", attributes.save());
  ListTag l = new ListTag(); for (MobEffectInstance e : activeEffects.values()) l.add(e.save()); t.put("active_effects", l);
 }
 public void readAdditionalSaveData(CompoundTag t) {
  if (t.contains("attributes", 9)) attributes.load(t.getList("attributes", 10));
  ListTag l = t.getList("active_effects", 10);
  for (int i = 0; i < l.size(); i++) { MobEffectInstance e = MobEffectInstance.load(l.getCompound(i)); if (e != null) activeEffects.put(e.getEffect(), e); }
  if (t.contains("Health", 99)) setHealth(t.getFloat("Health"));
  hurtTime = t.getInt("HurtTime");
 }
}
