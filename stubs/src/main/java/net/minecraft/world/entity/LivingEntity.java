// Stand-in for Minecraft 1.21.1 (LivingEntity): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public boolean swinging;
    public InteractionHand swingingArm;
    public int swingTime;
    public int hurtTime, deathTime;
    public float xxa, yya, zza;
    protected boolean dead;
    protected float lastHurt;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.setHealth(this.getMaxHealth());
        this.yRotO = this.getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
            .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.GRAVITY);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0F); }

    // attributes and health
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { float h = getHealth(); if (h > 0.0F) setHealth(h + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }

    // rotations
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }

    // combat memory
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; setLastHurtByMob(player); }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity e) { lastHurtMob = e instanceof LivingEntity l ? l : null; lastHurtMobTimestamp = tickCount; }
    public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && target.isAlive(); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container));
        if (incoming.isCanceled()) return false;
        amount = Math.max(0.0F, incoming.getAmount());
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(source, amount);
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof Player p) setLastHurtByPlayer(p);
        else if (attacker instanceof LivingEntity l) setLastHurtByMob(l);
        if (attacker instanceof LivingEntity l) l.setLastHurtMob(this);
        if (attacker != null && source.getDirectEntity() == attacker) {
            double dx = attacker.getX() - getX(), dz = attacker.getZ() - getZ();
            knockback(0.4, dx, dz);
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        if (!source.getMsgId().equals("outOfWorld") && !source.getMsgId().equals("genericKill") && armor > 0) {
            float f = 2.0F + toughness / 4.0F;
            float g = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
            amount *= 1.0F - g / 25.0F;
        }
        DamageContainer container = new DamageContainer(source, amount);
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        amount = Math.max(0.0F, pre.getNewDamage());
        if (amount <= 0.0F) return;
        setHealth(getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0 || dx * dx + dz * dz < 1.0E-5) return;
        Vec3 push = new Vec3(dx, 0, dz).normalize().scale(strength);
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x / 2.0 - push.x, onGround() ? Math.min(0.4, d.y / 2.0 + strength) : d.y, d.z / 2.0 - push.z);
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
        onDeathRemove();
    }
    // the stand-in removes a dead mob at once (no 20-tick death animation)
    protected void onDeathRemove() { remove(RemovalReason.KILLED); }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayer != null;
        dropCustomDeathLoot(level, source, recentlyHit);
        dropEquipment();
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void dropEquipment() {}

    @Override
    public void baseTick() {
        super.baseTick();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        if (hurtTime > 0) hurtTime--;
        if (!level().isClientSide) tickEffects();
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        aiStep();
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
    }

    public void aiStep() {
        if (isEffectiveAi()) serverAiStep();
        travel(new Vec3(xxa, yya, zza));
    }
    protected boolean isEffectiveAi() { return !level().isClientSide; }
    protected void serverAiStep() {}

    public void travel(Vec3 input) {
        applyGravity();
        Vec3 d = getDeltaMovement();
        if (d.lengthSqr() > 1.0E-7 || !onGround()) {
            move(MoverType.SELF, d);
            double friction = onGround() ? 0.546 : 0.91;
            Vec3 n = getDeltaMovement();
            setDeltaMovement(n.x * friction, isNoGravity() ? n.y * 0.91 : n.y * 0.98, n.z * friction);
        }
    }

    // effects
    protected void tickEffects() {
        Iterator<Map.Entry<Holder<MobEffect>, MobEffectInstance>> it = activeEffects.entrySet().iterator();
        List<MobEffectInstance> ended = new ArrayList<>();
        while (it.hasNext()) {
            MobEffectInstance inst = it.next().getValue();
            if (!inst.tick(this, () -> {})) { it.remove(); ended.add(inst); }
        }
        for (MobEffectInstance inst : ended) onEffectRemoved(inst);
        setInvisible(hasEffect(net.minecraft.world.effect.MobEffects.INVISIBILITY));
    }
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (old.update(effect)) { onEffectUpdated(old, true, source); return true; }
        return false;
    }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        onEffectRemoved(inst);
        return true;
    }
    public boolean removeAllEffects() {
        if (level().isClientSide || activeEffects.isEmpty()) return false;
        List<MobEffectInstance> all = new ArrayList<>(activeEffects.values());
        activeEffects.clear();
        for (MobEffectInstance inst : all) onEffectRemoved(inst);
        return true;
    }
    protected void onEffectAdded(MobEffectInstance effect, Entity source) { effect.onEffectStarted(this); if (effect.is(net.minecraft.world.effect.MobEffects.INVISIBILITY)) setInvisible(true); }
    protected void onEffectUpdated(MobEffectInstance effect, boolean forced, Entity source) {}
    protected void onEffectRemoved(MobEffectInstance effect) { if (effect.is(net.minecraft.world.effect.MobEffects.INVISIBILITY)) setInvisible(false); }
    @Override public boolean isCurrentlyGlowing() { return super.isCurrentlyGlowing() || hasEffect(net.minecraft.world.effect.MobEffects.GLOWING); }

    // equipment
    public abstract Iterable<ItemStack> getArmorSlots();
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public abstract HumanoidArm getMainArm();
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public boolean isHolding(Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    public void swing(InteractionHand hand) { swinging = true; swingTime = 0; swingingArm = hand; }
    public boolean isBaby() { return false; }

    // item use
    public ItemStack getUseItem() { return useItem; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
    }
    public void releaseUsingItem() { stopUsingItem(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }

    // saving
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putInt("HurtTime", hurtTime);
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance e : activeEffects.values()) list.add(e.save());
            tag.put("active_effects", list);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes", 9)) attributes.load(tag.getList("attributes", 10));
        if (tag.contains("active_effects", 9)) {
            ListTag list = tag.getList("active_effects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance e = MobEffectInstance.load(list.getCompound(i));
                if (e != null) activeEffects.put(e.getEffect(), e);
            }
        }
        if (tag.contains("Health", 99)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getInt("HurtTime");
    }
}
