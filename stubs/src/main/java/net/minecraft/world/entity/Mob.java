// Stand-in for Minecraft 1.21.1 (Mob): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import java.util.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.network.syncher.*;import net.minecraft.world.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.entity.ai.control.*;import net.minecraft.world.entity.ai.goal.*;import net.minecraft.world.entity.ai.navigation.*;import net.minecraft.world.entity.ai.sensing.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.phys.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.entity.living.*;
public abstract class Mob extends LivingEntity {
 protected final GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
 protected LookControl lookControl = new LookControl(this);
 protected MoveControl moveControl = new MoveControl(this);
 protected PathNavigation navigation;
 private final Sensing sensing = new Sensing(this);
 private LivingEntity target;
 private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY), armorItems = NonNullList.withSize(4, ItemStack.EMPTY), body = NonNullList.withSize(1, ItemStack.EMPTY);
 private boolean persistenceRequired, noAi;
 protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); navigation = createNavigation(level); if (level != null && !level.isClientSide) registerGoals(); }
 public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16); }
 protected void registerGoals() {}
 protected PathNavigation createNavigation(Level l) { return new GroundPathNavigation(this, l); }
 public LookControl getLookControl() { return lookControl; }
 public MoveControl getMoveControl() { return moveControl; }
 public PathNavigation getNavigation() { return navigation; }
 public Sensing getSensing() { return sensing; }
 public int getMaxHeadXRot() { return 40; }
 public int getHeadRotSpeed() { return 10; }
 public LivingEntity getTarget() { return target; }
 public void setTarget(LivingEntity t) {
  if (t == target) return;
  LivingChangeTargetEvent e = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, t, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET));
  if (!e.isCanceled()) target = e.getNewAboutToBeSetTarget();
 }
 /**
  * Does nothing here, whereas Minecraft keeps an aggressive flag in synced entity data.
  */
 public void setAggressive(boolean a) {}
 public void setNoAi(boolean v) { noAi = v; }
 public boolean isPersistenceRequired() { return persistenceRequired; }
 public void setPersistenceRequired() { persistenceRequired = true; }
 public boolean removeWhenFarAway(double d) { return true; }
 public void setZza(float v) { zza = v; }
 /**
  * Damage here is only the attack-damage attribute, whereas Minecraft also adds enchantment
  * bonuses, extra knockback and fire aspect.
  */
 public boolean doHurtTarget(Entity t) { boolean hit = t.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); if (hit) setLastHurtMob(t); return hit; }
 public boolean isWithinMeleeAttackRange(LivingEntity t) { double d = Math.sqrt(2.04) - 0.6; return getBoundingBox().inflate(d, 0, d).intersects(t.getBoundingBox()); }
 /**
  * Both selectors tick fully on every tick here, whereas Minecraft does that only on every other
  * tick and otherwise ticks just the running goals that require every-tick updates.
  */
 protected void serverAiStep() { if (noAi) return; sensing.tick(); targetSelector.tick(); goalSelector.tick(); navigation.tick(); moveControl.tick(); lookControl.tick(); }
 public void aiStep() { super.aiStep(); yBodyRot = getYRot(); }
 public final InteractionResult interact(Player p, InteractionHand h) { InteractionResult r = isAlive() ? mobInteract(p, h) : InteractionResult.PASS; return r.consumesAction() ? r : super.interact(p, h); }
 protected InteractionResult mobInteract(Player p, InteractionHand h) { return InteractionResult.PASS; }
 public Iterable<ItemStack> getArmorSlots() { return armorItems; }
 private NonNullList<ItemStack> list(EquipmentSlot s) { return switch (s.getType()) { case HAND -> handItems; case HUMANOID_ARMOR -> armorItems; case ANIMAL_ARMOR -> body; }; }
 public ItemStack getItemBySlot(EquipmentSlot s) { NonNullList<ItemStack> l = list(s); return l.get(l == body ? 0 : s.getIndex()); }
 public void setItemSlot(EquipmentSlot s, ItemStack i) { NonNullList<ItemStack> l = list(s); l.set(l == body ? 0 : s.getIndex(), i); }
 public void addAdditionalSaveData(CompoundTag t) {
  super.addAdditionalSaveData(t); t.putBoolean("PersistenceRequired", persistenceRequired); t.putBoolean("NoAI", noAi);
  for (var e : Map.of("ArmorItems", armorItems, "HandItems", handItems, "BodyItem", body).entrySet()) { ListTag l = new ListTag(); for (ItemStack i : e.getValue()) l.add(i.isEmpty() ? new CompoundTag() : i.save(registryAccess())); t.put(e.getKey(), l); }
 }
 public void readAdditionalSaveData(CompoundTag t) {
  super.readAdditionalSaveData(t); persistenceRequired = t.getBoolean("PersistenceRequired"); noAi = t.getBoolean("NoAI");
  for (var e : Map.of("ArmorItems", armorItems, "HandItems", handItems, "BodyItem", body).entrySet()) { ListTag l = t.getList(e.getKey(), 10); for (int i = 0; i < e.getValue().size() && i < l.size(); i++) e.getValue().set(i, ItemStack.parseOptional(registryAccess(), l.getCompound(i))); }
 }
}
