/*
 * Implements a persistent humanoid companion mob that follows a favored player, fights according
 * to a numeric combat mode, eats food from a backpack whose size comes from hive world data, and
 * copies effects granted by its worn armor onto itself. Flags such as sitting, combat mode, body
 * stage and primary behavior live in synced entity data, which is saved to and restored from NBT.
 * Each server tick the entity syncs its body stage, rechecks its player target every 10 ticks,
 * corrects max health from config, equips armor every 20 ticks, runs the armor dummy, rescues
 * itself from the void, and advances the eating countdown. The fields eatingTicks, pendingHeal and
 * eatingReturnStack are shared by beginEating, tick, abortCurrentEating, restoreEatingItem, saving
 * and death drops. The inner goals read the primary behavior and combat mode to decide when to
 * follow, stroll or pick targets.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.behavior.MindFarmGoal;
import com.sx.sporeaimod.behavior.MindFarmWorkArea;
import com.sx.sporeaimod.behavior.MindPrimaryBehavior;
import com.sx.sporeaimod.inventory.MindGirlExpandableInventory;
import com.sx.sporeaimod.inventory.MindGirlInventoryCapacity;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Never despawns, since removeWhenFarAway is always false and persistence is always required;
 * goals and all server logic run through the overrides below.
 */
public class HumanoidMindEntity extends PathfinderMob {
    /**
     * Synced flags that the client can read. Their defaults are set in defineSynchedData, and
     * readAdditionalSaveData restores them from the keys written by addAdditionalSaveData.
     */
    private static final EntityDataAccessor<Boolean> DATA_SITTING_ID = SynchedEntityData.defineId(HumanoidMindEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Combat mode: 0 disables all targeting, 2 and above also assists against whatever the master
     * last hurt, and 3 attacks any Enemy unprompted. The default is 1.
     */
    private static final EntityDataAccessor<Integer> DATA_COMBAT_MODE_ID = SynchedEntityData.defineId(HumanoidMindEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_SHOW_ARMOR_ID = SynchedEntityData.defineId(HumanoidMindEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Holds the body stage as an enum name string. syncBodyStage overwrites it from hive world
     * data on every server tick.
     */
    private static final EntityDataAccessor<String> DATA_BODY_STAGE =
        SynchedEntityData.defineId(HumanoidMindEntity.class, EntityDataSerializers.STRING);
    // Synced to the client while a crank job is active.
    private static final EntityDataAccessor<Boolean> DATA_CRANK_WORKING_ID =
        SynchedEntityData.defineId(HumanoidMindEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds the primary behavior as an enum name. FOLLOW is the only value that lets the follow
     * and stroll goals run.
     */
    private static final EntityDataAccessor<String> DATA_PRIMARY_BEHAVIOR =
        SynchedEntityData.defineId(HumanoidMindEntity.class, EntityDataSerializers.STRING);

    // 使用可在创建时注入容量判定的背包实现（动态容量）
    private final MindGirlExpandableInventory inventory;
    /**
     * Eating countdown, set to 32 when a bite begins. Any value above zero means the entity is
     * eating and blocks targeting, following and auto-equipping.
     */
    private int eatingTicks = 0;
    /**
     * Health granted when the countdown reaches zero, equal to nutrition times 1.5. For example,
     * food with nutrition 6 heals 9.
     */
    private float pendingHeal = 0;
    /**
     * Set to 100 after a meal finishes. Hunger checks are skipped until it counts back down to
     * zero.
     */
    private int eatCooldownTicks = 0;
    /**
     * Farm area, restored from NBT or set through setFarmWorkArea. It is not synced to the client.
     */
    private MindFarmWorkArea farmWorkArea;
    /**
     * Only read by getFarmStatus. It stays null until attachFarmGoal is called.
     */
    private MindFarmGoal farmGoal;
    /**
     * Copy of the main-hand item that was set aside when food was put in the hand. It is returned
     * to the backpack or dropped afterwards, and is also saved and dropped on death.
     */
    private ItemStack eatingReturnStack = ItemStack.EMPTY;

    // 装备效果的模拟替身 (每 tick 同步一次)
    private net.neoforged.neoforge.common.util.FakePlayer armorDummy = null;
    /**
     * True only while the effects from the armor dummy are being copied. It is passed to the
     * immunity rules so they can treat armor-granted effects differently.
     */
    private boolean applyingArmorEffect = false;

    /**
     * The backpack gets unlockedInventorySlots as its capacity callback, so its usable size
     * follows the hive data instead of a fixed count.
     */
    public HumanoidMindEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.inventory = new MindGirlExpandableInventory(this::unlockedInventorySlots);
    }

    public MindGirlExpandableInventory getMindInventory() {
        return inventory;
    }

    /**
     * On the server with an assigned mind id, converts the stored page count into slots. On the
     * client, or before an id exists (peekMindId does not create one), it falls back to a single
     * page.
     */
    private int unlockedInventorySlots() {
        if (level() instanceof ServerLevel serverLevel) {
            UUID mindId = MindIdentityManager.peekMindId(this);
            if (mindId == null) {
                return MindGirlInventoryCapacity.PAGE_SIZE;
            }
            // Always reads from the overworld's hive data, whatever dimension the entity is in, so
            // every dimension shares one record per mind.
            int pages = HiveWorldData.get(
                serverLevel.getServer().overworld()
            ).getMindGirlInventoryPages(mindId);
            return MindGirlInventoryCapacity.slotsForPages(pages);
        }
        return MindGirlInventoryCapacity.PAGE_SIZE;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);

        // Defaults: not sitting, combat mode 1 and armor shown. The body stage starts as HUMANOID
        // and the behavior as FOLLOW.
        builder.define(DATA_SITTING_ID, false);
        builder.define(DATA_COMBAT_MODE_ID, 1);
        builder.define(DATA_SHOW_ARMOR_ID, true);

        builder.define(DATA_BODY_STAGE, MindBodyStage.HUMANOID.name());
        builder.define(DATA_CRANK_WORKING_ID, false);
        builder.define(DATA_PRIMARY_BEHAVIOR, MindPrimaryBehavior.FOLLOW.name());
    }

    public boolean isSitting() { return this.entityData.get(DATA_SITTING_ID); }
    public void setSitting(boolean value) { this.entityData.set(DATA_SITTING_ID, value); }
    public int getCombatMode() { return this.entityData.get(DATA_COMBAT_MODE_ID); }
    public void setCombatMode(int value) { this.entityData.set(DATA_COMBAT_MODE_ID, value); }
    public boolean isShowArmor() { return this.entityData.get(DATA_SHOW_ARMOR_ID); }
    public void setShowArmor(boolean value) { this.entityData.set(DATA_SHOW_ARMOR_ID, value); }

    /** True while a crank job is active; synced to the client. */
    public boolean isCrankWorking() { return this.entityData.get(DATA_CRANK_WORKING_ID); }

    /**
     * Reads the current value first and only writes when it differs, so calling it repeatedly with
     * the same value does nothing here.
     */
    public void setCrankWorking(boolean value) {
        if (this.entityData.get(DATA_CRANK_WORKING_ID) != value) {
            this.entityData.set(DATA_CRANK_WORKING_ID, value);
        }
    }

    public MindPrimaryBehavior getPrimaryBehavior() {
        // Converts the stored name back to an enum. How unknown names are handled is left to
        // fromStoredName.
        return MindPrimaryBehavior.fromStoredName(this.entityData.get(DATA_PRIMARY_BEHAVIOR));
    }

    public void setPrimaryBehavior(MindPrimaryBehavior behavior) {
        // A null behavior throws before the synced field is touched.
        this.entityData.set(DATA_PRIMARY_BEHAVIOR, Objects.requireNonNull(behavior).name());
    }

    public MindFarmWorkArea getFarmWorkArea() {
        return farmWorkArea;
    }

    public void setFarmWorkArea(MindFarmWorkArea farmWorkArea) {
        // A null area throws. Use clearFarmWorkArea to unset it.
        this.farmWorkArea = Objects.requireNonNull(farmWorkArea);
    }

    public void clearFarmWorkArea() {
        this.farmWorkArea = null;
    }

    public com.sx.sporeaimod.behavior.MindFarmStatus getFarmStatus() {
        // Reports the attached farm goal's status, or IDLE when no goal has been attached.
        return farmGoal == null
            ? com.sx.sporeaimod.behavior.MindFarmStatus.IDLE
            : farmGoal.status();
    }

    public void attachFarmGoal(MindFarmGoal farmGoal) {
        this.farmGoal = farmGoal;
    }

    public boolean isEating() { return eatingTicks > 0; }

    public MindBodyStage getBodyStage() {
        return MindBodyStage.fromStoredName(this.entityData.get(DATA_BODY_STAGE));
    }

    /**
     * Does nothing on the client or when no mind id exists yet. Otherwise it copies the stage
     * stored in the overworld hive data into the synced field, and it is called on every server
     * tick.
     */
    public void syncBodyStage() {
        if (this.level() instanceof ServerLevel serverLevel) {
            UUID mindId = MindIdentityManager.peekMindId(this);
            if (mindId == null) {
                return;
            }
            var data = HiveWorldData.get(serverLevel.getServer().overworld());
            this.entityData.set(DATA_BODY_STAGE, data.getBodyStage(mindId).name());
        }
    }

    // --- 基础属性 ---
    public static AttributeSupplier.Builder createAttributes() {
        // Base attributes. The MAX_HEALTH of 100 here is replaced every server tick by the
        // configured value.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.ATTACK_DAMAGE, 20.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 0.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 0.0D);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);

        inventory.saveInventory(compound, this.registryAccess());
        compound.putBoolean("IsSitting", isSitting());
        compound.putInt("CombatMode", getCombatMode());
        compound.putBoolean("ShowArmor", isShowArmor());
        compound.putInt("EatingTicks", eatingTicks);
        compound.putFloat("PendingHeal", pendingHeal);
        compound.putInt("EatCooldownTicks", eatCooldownTicks);
        // The stash is written only when it is not empty. On load a missing key gives an empty
        // compound, which parseOptional turns into an empty stack.
        if (!eatingReturnStack.isEmpty()) compound.put("EatingReturnStack", eatingReturnStack.save(this.registryAccess()));
        compound.putString("PrimaryBehavior", getPrimaryBehavior().name());
        // The farm area is stored as three separate keys and omitted entirely when there is none.
        if (farmWorkArea != null) {
            compound.putString("FarmDimension", farmWorkArea.dimension().location().toString());
            compound.putLong("FarmAnchor", farmWorkArea.anchor().asLong());
            compound.putInt("FarmRadius", farmWorkArea.radius());
        }

    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);

        inventory.loadInventory(compound, this.registryAccess());
        if (compound.contains("IsSitting")) setSitting(compound.getBoolean("IsSitting"));
        // Older saves without PrimaryBehavior derive it from IsSitting: sitting gives STANDBY,
        // otherwise FOLLOW. A missing IsSitting reads as false, so it becomes FOLLOW.
        if (compound.contains("PrimaryBehavior")) {
            setPrimaryBehavior(MindPrimaryBehavior.fromStoredName(compound.getString("PrimaryBehavior")));
        } else {
            setPrimaryBehavior(compound.getBoolean("IsSitting")
                ? MindPrimaryBehavior.STANDBY
                : MindPrimaryBehavior.FOLLOW);
        }
        if (compound.contains("CombatMode")) setCombatMode(compound.getInt("CombatMode"));
        if (compound.contains("ShowArmor")) setShowArmor(compound.getBoolean("ShowArmor"));
        // Read without contains checks; a missing key yields 0, so an old save loads as not eating
        // and with no cooldown.
        eatingTicks = compound.getInt("EatingTicks");
        pendingHeal = compound.getFloat("PendingHeal");
        eatCooldownTicks = compound.getInt("EatCooldownTicks");
        eatingReturnStack = ItemStack.parseOptional(this.registryAccess(), compound.getCompound("EatingReturnStack"));
        // Cleared before parsing, so a save without farm keys leaves no area from an earlier
        // state.
        farmWorkArea = null;
        if (compound.contains("FarmDimension") && compound.contains("FarmAnchor")) {
            net.minecraft.resources.ResourceLocation dimensionId =
                net.minecraft.resources.ResourceLocation.tryParse(compound.getString("FarmDimension"));
            // A dimension string that cannot be parsed leaves the farm area null.
            if (dimensionId != null) {
                // The radius is clamped to the range 1 to 32, and a missing radius becomes 12. For
                // example, a stored 50 loads as 32 and a stored 0 loads as 1.
                int radius = compound.contains("FarmRadius")
                    ? Math.max(1, Math.min(32, compound.getInt("FarmRadius")))
                    : 12;
                farmWorkArea = new MindFarmWorkArea(
                    net.minecraft.resources.ResourceKey.create(
                        net.minecraft.core.registries.Registries.DIMENSION,
                        dimensionId
                    ),
                    net.minecraft.core.BlockPos.of(compound.getLong("FarmAnchor")),
                    radius
                );
            }
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        // Drops every backpack item, then drops the item set aside for eating and clears the field
        // so it cannot be dropped a second time.
        for (ItemStack itemstack : inventory.allContentsForDrop()) {
            this.spawnAtLocation(itemstack);
        }
        if (!eatingReturnStack.isEmpty()) {
            this.spawnAtLocation(eatingReturnStack.copy());
            eatingReturnStack = ItemStack.EMPTY;
        }
    }

    /**
     * Returns null unless all four armor slots are filled. Otherwise it checks each piece's
     * registry id: "spore" if every id is in the spore namespace, then "netherite", then
     * "diamond", and "generic" for any other full set.
     */
    private String getArmorSetMaterial() {
        boolean hasHead = !this.getItemBySlot(EquipmentSlot.HEAD).isEmpty();
        boolean hasChest = !this.getItemBySlot(EquipmentSlot.CHEST).isEmpty();
        boolean hasLegs = !this.getItemBySlot(EquipmentSlot.LEGS).isEmpty();
        boolean hasFeet = !this.getItemBySlot(EquipmentSlot.FEET).isEmpty();

        if (hasHead && hasChest && hasLegs && hasFeet) {
            // 兼容性探针：提取每件装备的命名空间和名字
            boolean allSpore = true;
            boolean allNetherite = true;
            boolean allDiamond = true;

            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                ItemStack stack = this.getItemBySlot(slot);
                String name = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

                if (!name.startsWith("spore:")) allSpore = false;
                // These are substring checks on the whole id, so an item from any namespace whose
                // name contains the word counts. Because spore is tested first, a full set of
                // spore-namespace items named netherite reports "spore".
                if (!name.contains("netherite")) allNetherite = false;
                if (!name.contains("diamond")) allDiamond = false;
            }

            if (allSpore) return "spore";
            if (allNetherite) return "netherite";
            if (allDiamond) return "diamond";
            return "generic"; // 只要全套穿上就算作套装
        }
        return null; // 没有穿满全套，不算套装
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // Both the old item and the old set status are read before the slot changes, because
        // afterwards the previous set can no longer be worked out.
        ItemStack oldStack = this.getItemBySlot(slot);

        // 在换装之前，记住旧套装的状态 (如果不传这个的话，换完装就分不清整套的概念了)
        String oldArmorSet = this.getArmorSetMaterial();

        // 执行原本的换装动作
        super.setItemSlot(slot, stack);

        // 触发点：必须在服务端运行 + 排除刚进存档的瞬间(避免生成时换装触发炸屏) + 物品确实变了
        if (!this.level().isClientSide && this.tickCount > 20 && oldStack.getItem() != stack.getItem() && !stack.isEmpty()) {

            // ensureMindId assigns an id if none exists, unlike the peekMindId calls elsewhere.
            // The line is only sent when a favored player is found.
            ServerPlayer master = HivemindAIController.getFavoredPlayer(
                (ServerLevel) this.level(), MindIdentityManager.ensureMindId(this)
            );
            // 确保玩家在线
            if (master != null) {
                String dialogue = null;

                // For the hands, the line is chosen by item class: sword, axe or trident; then bow
                // or crossbow; then shield; and a generic line for anything else.
                if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) {
                    // 【手持武器/盾牌专属台词】
                    if (stack.getItem() instanceof SwordItem || stack.getItem() instanceof AxeItem || stack.getItem() instanceof TridentItem) {
                        dialogue = "§d[心智娘] 只要是主人视线所及的敌人，我都会用它斩断！";
                    } else if (stack.getItem() instanceof BowItem || stack.getItem() instanceof CrossbowItem) {
                        dialogue = "§d[心智娘] 无论虫子逃得多远，我的准星都不会偏离。";
                    } else if (stack.getItem() instanceof ShieldItem) {
                        dialogue = "§d[心智娘] 放心吧主人，我会成为您最坚不可摧的盾牌。";
                    } else {
                        dialogue = "§d[心智娘] 谢谢主人的恩赐...我会好好珍惜的。";
                    }

                } else if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                    // 【穿装备专属台词 & 全套兼容逻辑】
                    String newArmorSet = this.getArmorSetMaterial();

                    // 只有当她刚刚穿满了一整套，并且这套材质与旧材质不同时，才大喊大叫换装提示
                    if (newArmorSet != null && !newArmorSet.equals(oldArmorSet)) {
                        if ("spore".equals(newArmorSet)) {
                            dialogue = "§d[心智娘] 啊...同源的生物质...它们与我的血肉完美融合成了完整的武装，主人的味道真好。";
                        } else if ("netherite".equals(newArmorSet)) {
                            dialogue = "§d[心智娘] 如此沉重幽暗的全套重甲...穿上它，我就能替主人挡下更致命的伤害了吧。";
                        } else if ("diamond".equals(newArmorSet)) {
                            dialogue = "§d[心智娘] 闪闪发光的全套晶石...这是主人送给我的定情信物吗？我会永远穿在身上的！";
                        } else {
                            dialogue = "§d[心智娘] 只要是沾染了主人气味的全套防具，我都喜欢，我会一直穿着它们的。";
                        }
                    }
                }

                // 发送台词 (使用 ITALIC 斜体)
                if (dialogue != null) {
                    // Passing false sends the line to chat rather than the action bar.
                    master.displayClientMessage(Component.literal(dialogue).withStyle(ChatFormatting.ITALIC), false);
                }
            }
        }
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
// 如果当前有目标，就去拼命；如果没目标，就交给下面的优先级。
// 1.5D 是近战寻路速度，true 代表记住目标位置以便连续追击
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.5D, true));

        // Following and farming share priority 2. FollowMasterGoal claims the MOVE and LOOK flags.
        this.goalSelector.addGoal(2, new FollowMasterGoal(this));
        this.goalSelector.addGoal(2, new MindFarmGoal(this));

// 漫步 + 视线转动
        this.goalSelector.addGoal(3, new MindRandomStrollGoal(this));
        this.goalSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(5, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));

// 目标选择：只对有威胁的目标主动进攻 (排除自己人)
        this.targetSelector.addGoal(1, new MindTargetGoal(this));
    }

    @Override
    public boolean removeWhenFarAway(double distToNearest) {
        return false;
    }

    @Override
    public boolean isPersistenceRequired() {
        return true;
    }

    /**
     * 免疫坠落伤害。
     */
    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier,
            DamageSource damageSource) {
        return false;
    }

    /**
     * 不触发方块的踩踏效果。
     */
    @Override
    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    @Override
    public void makeStuckInBlock(BlockState blockState, Vec3 motionMultiplier) {
        // 不会被蜘蛛网、甜浆果丛等方块减速。
    }

    /**
     * Lowercases the damage message id and drops any damage whose id contains one of these
     * substrings. Returning false means no damage is applied at all.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // 🔥 免疫孢子相关、陷阱以及原版天然陷阱的伤害
        String msgId = source.getMsgId().toLowerCase(Locale.ROOT);
        if (msgId.contains("spore") || msgId.contains("trap") ||
            msgId.contains("cactus") || msgId.contains("sweet_berry") ||
            msgId.contains("in_wall") || msgId.contains("cramming")) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public boolean canBeAffected(net.minecraft.world.effect.MobEffectInstance effectInstance) {
        // Passes the effect's registry namespace and path, together with the armor-mirroring flag,
        // to the immunity rules. Rejected effects are never applied.
        net.minecraft.resources.ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(effectInstance.getEffect().value());
        if (id != null && MindGirlEffectImmunityRules.shouldReject(
            id.getNamespace(), id.getPath(), applyingArmorEffect
        )) {
            return false;
        }
        return super.canBeAffected(effectInstance);
    }


    /**
     * Sets the current main-hand item aside only when nothing is already stashed, so a repeated
     * call cannot overwrite the first stash. super.setItemSlot skips this class's dialogue and set
     * tracking, and 32 ticks is the bite length.
     */
    private void beginEating(ItemStack foodToEat) {
        ItemStack currentMain = this.getItemBySlot(EquipmentSlot.MAINHAND);
        if (!currentMain.isEmpty() && eatingReturnStack.isEmpty()) {
            eatingReturnStack = currentMain.copy();
        }
        super.setItemSlot(EquipmentSlot.MAINHAND, foodToEat);
        eatingTicks = 32;
        this.startUsingItem(InteractionHand.MAIN_HAND);
    }

    /**
     * Clears the field before inserting, so the same stash cannot be returned twice. Whatever does
     * not fit in the unlocked slots is dropped at the entity's feet.
     */
    private void restoreEatingItem() {
        if (eatingReturnStack.isEmpty()) {
            return;
        }

        ItemStack pending = eatingReturnStack.copy();
        eatingReturnStack = ItemStack.EMPTY;
        pending = inventory.insertUnlocked(pending);
        if (!pending.isEmpty()) {
            this.spawnAtLocation(pending);
        }
    }

    /**
     * Cancels the visible eating action but returns the not-yet-consumed stack
     * to the unlocked backpack instead of to the mainhand.
     */
    public void abortCurrentEating() {
        // Does nothing when not eating. The food still in hand goes back into the backpack (any
        // overflow is dropped), the pending heal is discarded, and then the stashed item is
        // restored.
        if (eatingTicks <= 0) {
            return;
        }

        ItemStack interruptedFood = this.getItemBySlot(EquipmentSlot.MAINHAND).copy();
        super.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        this.stopUsingItem();
        eatingTicks = 0;
        pendingHeal = 0;
        if (!interruptedFood.isEmpty()) {
            ItemStack remainder = inventory.insertUnlocked(interruptedFood);
            if (!remainder.isEmpty()) {
                this.spawnAtLocation(remainder);
            }
        }
        restoreEatingItem();
    }

    private void autoEquipArmor() {
        // Picks the first unlocked backpack slot holding armor whose matching body slot is empty,
        // so equipped pieces are never replaced.
        int armorIndex = inventory.findUnlocked(candidate -> {
            Item item = candidate.getItem();
            return item instanceof ArmorItem armorItem
                && this.getItemBySlot(armorItem.getType().getSlot()).isEmpty();
        });
        if (armorIndex < 0) return;

        ItemStack stack = inventory.getItem(armorIndex);
        ArmorItem armor = (ArmorItem) stack.getItem();
        // Goes through the overridden setItemSlot, so equipping can trigger a dialogue line. The
        // copy is placed before the backpack slot is cleared.
        this.setItemSlot(armor.getType().getSlot(), stack.copy());
        inventory.setItem(armorIndex, ItemStack.EMPTY);
        inventory.setChanged();
        this.level().playSound(null, this.blockPosition(), net.minecraft.sounds.SoundEvents.ARMOR_EQUIP_GENERIC.value(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Uses a fake player to run armor item logic that only affects players. The fake player is
     * built from this entity's UUID and is recreated when the entity changes level.
     */
    private void tickArmorSetBonuses() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        if (armorDummy == null || armorDummy.level() != serverLevel) {
            // 🌟 使用固定的 GameProfile 创建替身
            armorDummy = net.neoforged.neoforge.common.util.FakePlayerFactory.get(serverLevel,
                new com.mojang.authlib.GameProfile(this.getUUID(), "[MindGirlArmor]"));
        }

        armorDummy.setPos(this.getX(), this.getY(), this.getZ());
        armorDummy.setXRot(this.getXRot());
        armorDummy.setYRot(this.getYRot());
        armorDummy.setYHeadRot(this.yHeadRot);
        armorDummy.yBodyRot = this.yBodyRot;

        // 🌟 把本体的真实血量同步给替身
        armorDummy.setHealth(this.getHealth());

        boolean hasArmor = false;

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            // The dummy receives copies of every equipment slot, hands included, but inventoryTick
            // below runs on the entity's own stack with the dummy as its holder.
            armorDummy.setItemSlot(slot, stack.copy());

            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !stack.isEmpty()) {
                hasArmor = true;

                // 🌟 与玩家背包中护甲槽的编号对齐 (36-39)
                int realInventorySlot = switch (slot) {
                    case HEAD -> 39;
                    case CHEST -> 38;
                    case LEGS -> 37;
                    case FEET -> 36;
                    default -> 0;
                };

                // 🌟 让护甲物品在替身身上执行 inventoryTick
                stack.inventoryTick(serverLevel, armorDummy, realInventorySlot, false);
            }
        }

// 🌟 只要身上穿了护甲，就结算一次替身的背包
        if (hasArmor) {
            // Ticks the dummy's whole inventory once, and only while some armor is worn.
            armorDummy.getInventory().tick();

            // 把护甲原本赋予的 Buff 同步给本体
            applyingArmorEffect = true;
            try {
                for (net.minecraft.world.effect.MobEffectInstance effect : armorDummy.getActiveEffects()) {
                    this.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        effect.getEffect(), effect.getDuration(), effect.getAmplifier(), effect.isAmbient(), effect.isVisible(), effect.showIcon()
                    ));
                }
            } finally {
                applyingArmorEffect = false;
            }

            // 同步完立刻清空替身的效果
            armorDummy.removeAllEffects();
        }
    }

    @Override
    public void tick() {
        super.tick();
        // When sitting with no combat target, ensure the navigation stops.
        if (isSitting() && getTarget() == null) {
            getNavigation().stop();
        }

        // 纯粹的逻辑 Tick (在服务器端执行)
        if (!this.level().isClientSide) {
            syncBodyStage();
            MindHumanizationController.tickBody(this);

// 🔥 每 10 tick (0.5秒)，重新审查一次对玩家的攻击目标
            if (this.tickCount % 10 == 0) {
                refreshFavoredHostilePlayerTarget();
            }
            // 每次从配置中校正最大生命（防止配置被修改后模型未生效）
            try {
                // Falls back to 100 when config is missing. Any exception leaves the current max
                // health as it is.
                double cfgHp = (HiveConfig.MIND_GIRL_MAX_HEALTH != null)
                    ? HiveConfig.MIND_GIRL_MAX_HEALTH.get() : 100.0;
                if (this.getAttribute(Attributes.MAX_HEALTH).getBaseValue() != cfgHp) {
                    this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(cfgHp);
                }
            } catch (Exception ignored) {}

            // 每秒自动扫描并穿戴未占用护甲槽的装备
            if (this.tickCount % 20 == 0 && !isEating()) {
                autoEquipArmor();
            }
            // 🌟 每 tick 同步护甲效果
            tickArmorSetBonuses();
            // 安全网：若落入虚空，直接传回主人身边
            if (this.getY() < this.level().getMinBuildHeight() - 16 && this.level() instanceof ServerLevel sLevel) {
                ServerPlayer master = HivemindAIController.getFavoredPlayer(
                    sLevel, MindIdentityManager.ensureMindId(this)
                );
                if (master != null) {
                    this.setDeltaMovement(0, 0, 0);
                    this.teleportTo(master.serverLevel(), master.getX(), master.getY(), master.getZ(), java.util.Set.of(), master.getYRot(), 0.0F);
                }
            }
            if (eatCooldownTicks > 0) {
                eatCooldownTicks--;
            }

            if (eatingTicks > 0) {
                eatingTicks--;
                // Checked after the decrement. Starting from 32, the sound plays at 30, 24, 18,
                // 12, 6 and 0, six times in all.
                if (eatingTicks % 6 == 0) {
                    this.level().playSound(null, this.blockPosition(), net.minecraft.sounds.SoundEvents.GENERIC_EAT, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                // On finishing, the entity heals, shows particles, starts the 100-tick cooldown,
                // may notify the master with a 25% chance, empties its hand and returns the
                // stashed item.
                if (eatingTicks <= 0) {
                    this.heal(pendingHeal);
                    ((ServerLevel)this.level()).sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 1.0D, this.getZ(), 8, 0.3D, 0.3D, 0.3D, 0.0D);
                    eatCooldownTicks = 100;
                    // 🌟 进食完成后，以 25% 概率向主人发送提示
                    ServerPlayer master = HivemindAIController.getFavoredPlayer(
                        (ServerLevel) this.level(), MindIdentityManager.ensureMindId(this)
                    );
                    if (master != null && Math.random() < 0.25) {
                        master.displayClientMessage(Component.translatable("spore_ai.text.498627d2410c").withStyle(ChatFormatting.ITALIC), true);
                    }
                    super.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                    this.stopUsingItem();
                    pendingHeal = 0;
                    restoreEatingItem();
                }
            } else if (this.isAlive() && eatCooldownTicks <= 0) {
                float healthRatio = this.getHealth() / this.getMaxHealth();
                boolean wantsToEat = false;
                LivingEntity target = this.getTarget();

                // Wants food when hurt and either without a living target, or at 30% health or
                // less, or unable to see its target. With 100 max health, 25 health eats even with
                // a visible target, while 50 health does not.
                if (healthRatio < 1.0F) {
                    if (target == null || !target.isAlive()) {
                        wantsToEat = true;
                    } else if (healthRatio <= 0.3F || !this.getSensing().hasLineOfSight(target)) {
                        wantsToEat = true;
                    }
                }

                boolean startedEating = false;
// 从背包中寻找食物
                if (wantsToEat) {
                    // Searches the unlocked slots for the first stack with a food component.
                    int foodIndex = inventory.findUnlocked(candidate -> candidate.has(DataComponents.FOOD));
                    if (foodIndex != -1) {
                        ItemStack foodToRemove = inventory.getItem(foodIndex);
                        FoodProperties food = foodToRemove.get(DataComponents.FOOD);
                        if (food != null) {
                            ItemStack foodToEat = foodToRemove.copyWithCount(1);
                            // Eating only starts if exactly one item was actually removed from
                            // that slot.
                            if (inventory.consumeOneUnlocked(foodIndex)) {
                                this.pendingHeal = food.nutrition() * 1.5F;
                                this.beginEating(foodToEat);
                                startedEating = true;
                            }
                        }
                    }

                    // 🌟 开启自动恢复且没有手动进食时执行
                    if (!startedEating && HiveConfig.MIND_GIRL_AUTO_HEAL_ENABLED != null && HiveConfig.MIND_GIRL_AUTO_HEAL_ENABLED.get()) {
                        int checkInterval = HiveConfig.MIND_GIRL_AUTO_HEAL_INTERVAL != null ? HiveConfig.MIND_GIRL_AUTO_HEAL_INTERVAL.get() : 40;
                        // 每恢复间隔检测一次
                        if (this.tickCount % checkInterval == 0) {
                            ServerPlayer master = HivemindAIController.getFavoredPlayer(
                                (ServerLevel)this.level(), MindIdentityManager.ensureMindId(this)
                            );
                            if (master != null) {
                                int cost = HiveConfig.MIND_GIRL_AUTO_HEAL_COST != null ? HiveConfig.MIND_GIRL_AUTO_HEAL_COST.get() : 10;
                                // 试圖从玩家全局分数扣除
                                if (HivemindAIController.tryDeductPoints(master, cost, false)) {
                                    this.heal(1.0F);
                                    ((ServerLevel)this.level()).sendParticles(ParticleTypes.HEART, this.getX(), this.getY() + 1.0D, this.getZ(), 1, 0.3D, 0.3D, 0.3D, 0.0D);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 🌟 独立出来的视觉特效 (只在客户端运行)
        if (this.level().isClientSide && this.isAlive()) {
            boolean hasSporeArmor = false;
            for (ItemStack stack : this.getArmorSlots()) {
                if (!stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals("spore")) {
                    hasSporeArmor = true;
                    break;
                }
            }
            if (hasSporeArmor) {
                // 每 5 tick 产生一次形似血液的深红色微粒片 (CRIMSON_SPORE)
                if (this.tickCount % 5 == 0) {
                    this.level().addParticle(ParticleTypes.CRIMSON_SPORE,
                        this.getRandomX(0.5D), this.getRandomY(), this.getRandomZ(0.5D),
                        0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    /**
     * Only ever removes player targets; mob targets chosen by MindTargetGoal are left alone. The
     * favored player becomes the target when alive, in the same level, not a spectator or in
     * creative mode, and not protected by a bond.
     */
    private void refreshFavoredHostilePlayerTarget() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }

        ServerPlayer currentPlayerTarget = this.getTarget() instanceof ServerPlayer player ? player : null;
        UUID mindId = MindIdentityManager.peekMindId(this);
        boolean hostilityEnabled = HiveConfig.MIND_GIRL_HOSTILE_BELOW_THRESHOLD == null
            || HiveConfig.MIND_GIRL_HOSTILE_BELOW_THRESHOLD.get();
        // Disengages when eating, in combat mode 0, without a mind id, or when hostility is
        // disabled in config.
        if (isEating() || getCombatMode() == 0 || mindId == null || !hostilityEnabled) {
            if (currentPlayerTarget != null) {
                this.setTarget(null);
            }
            return;
        }

        ServerPlayer favored = HivemindAIController.getFavoredPlayer(level, mindId);
        boolean favoredHostile = favored != null
            && favored.isAlive()
            && favored.level() == this.level()
            && !favored.isSpectator()
            && !favored.isCreative()
            && !HivemindAIController.hasProtectiveBond(favored, mindId);

        if (favoredHostile) {
            if (this.getTarget() != favored) {
                this.setTarget(favored);
            }
            return;
        }

        if (currentPlayerTarget != null) {
            this.setTarget(null);
        }
    }

    // --- UI 触发 ---
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!this.level().isClientSide && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer serverPlayer) {
                UUID mindId = MindIdentityManager.ensureMindId(this);
                ServerPlayer favored = HivemindAIController.getFavoredPlayer(serverPlayer.serverLevel(), mindId);
                if (favored != null && favored.getUUID().equals(player.getUUID())) {
                    if (!MindIdentityManager.bind(serverPlayer, mindId)) {
                        return InteractionResult.FAIL;
                    }
                    if (!HivemindAIController.hasProtectiveBond(serverPlayer, mindId)) {
                        player.displayClientMessage(
                            Component.translatable("spore_ai.mind_girl.untrusted"),
                            true
                        );
                        return InteractionResult.FAIL;
                    }
                    HivemindAIController.syncMindStats(serverPlayer, mindId);
                    inventory.retryPendingRecovery();
                    Component screenTitle = Component.literal(
                        MindIdentityManager.getContextualDisplayName(
                            serverPlayer.server, mindId, true
                        )
                    );
                    // The buffer carries the entity's network id and then its UUID, in that order,
                    // so the client menu can find this entity.
                    serverPlayer.openMenu(new SimpleMenuProvider((id, inventoryPlayer, p) -> new MindGirlMenu(id, inventoryPlayer, this, this.inventory), screenTitle), buf -> {
                        buf.writeInt(this.getId());
                        buf.writeUUID(this.getUUID());
                    });
                    return InteractionResult.SUCCESS;
                } else {
                    // Players other than the favored one get a message and then fall through to
                    // the default interaction.
                    player.displayClientMessage(Component.translatable("spore_ai.text.2fc32b503e1f").withStyle(ChatFormatting.ITALIC), true);
                }
            }
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Predicate checks run in order and the first match decides, so moving one changes which cases
     * are targeted.
     */
    class MindTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {
        public MindTargetGoal(HumanoidMindEntity mob) {
            // 随机间隔 2，需要视线
            super(mob, LivingEntity.class, 2, true, false, (target) -> {
                int mode = mob.getCombatMode();
                // 禁战时和进食时，一律不惹事
                if (mode == 0 || mob.isEating()) return false;

                // Among players, only the favored player can ever be targeted, and only when
                // hostility is enabled and no protective bond exists.
                if (target instanceof ServerPlayer attackedPlayer) {
                    UUID mindId = MindIdentityManager.ensureMindId(mob);
                    ServerPlayer favored = HivemindAIController.getFavoredPlayer(
                        (ServerLevel) mob.level(), mindId
                    );
                    boolean hostilityEnabled = HiveConfig.MIND_GIRL_HOSTILE_BELOW_THRESHOLD == null
                        || HiveConfig.MIND_GIRL_HOSTILE_BELOW_THRESHOLD.get();
                    if (favored != attackedPlayer) {
                        return false;
                    }
                    return hostilityEnabled
                        && !HivemindAIController.hasProtectiveBond(attackedPlayer, mindId);
                }

                // 🌪️ 本土同僚之间走种族敌对判定
                if (MindConflictManager.canNativeRivalTarget(mob, target)) {
                    return true;
                }

                if (HiveBrain.isSporeEntity(target) || target.getTags().contains("spore_helper")) return false;

                // 助攻：主人攻击的目标、伤害主人的目标、以主人为目标的怪物
                ServerPlayer master = HivemindAIController.getFavoredPlayer(
                    (ServerLevel) mob.level(), MindIdentityManager.ensureMindId(mob)
                );
                if (master != null) {
                    // The master's last victim counts only in mode 2 or above. Whatever hurt the
                    // master, or any mob targeting the master, counts in every mode above 0.
                    if (mode >= 2 && master.getLastHurtMob() == target) return true;
                    if (master.getLastHurtByMob() == target) return true;
                    if (target instanceof Mob enemy && enemy.getTarget() == master) {
                        return true;
                    }
                }

                // 反击
                if (mob.getLastHurtByMob() == target) return true;

                // 抢怪：有威胁意图的怪物才入列
                if (target instanceof Mob enemy && enemy.getTarget() == mob) return true;

                // 激进模式：主动攻击敌对怪物
                return mode == 3 && target instanceof Enemy;
            });
        }
    }

    /**
     * Strolls only in FOLLOW with no target. Because following has higher priority, this mainly
     * fills the idle time while the master is within the start distance.
     */
    class MindRandomStrollGoal
        extends net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal {
        MindRandomStrollGoal(HumanoidMindEntity mob) {
            super(mob, 1.0);
        }

        @Override
        public boolean canUse() {
            return HumanoidMindEntity.this.getPrimaryBehavior() == MindPrimaryBehavior.FOLLOW
                && HumanoidMindEntity.this.getTarget() == null
                && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return HumanoidMindEntity.this.getPrimaryBehavior() == MindPrimaryBehavior.FOLLOW
                && HumanoidMindEntity.this.getTarget() == null
                && super.canContinueToUse();
        }
    }

    // ================= 专属 Goal：主人追踪与传送逻辑 =================
    class FollowMasterGoal extends Goal {
        private final HumanoidMindEntity mob;
        private ServerPlayer owner;
        private UUID ownerMindId;
        private Vec3 previousBodyPosition;
        private Vec3 previousOwnerPosition;
        /**
         * -1 means there is no earlier sample, so no walk step is counted on the first tick after
         * start.
         */
        private int previousWalkTick = -1;

        public FollowMasterGoal(HumanoidMindEntity mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Caches the owner and mind id for later use. It will not start while closer than the
            // start distance (default 5) unless a target exists; for example, a distance of 4
            // gives 16 < 25, so it does not start.
            if (mob.getPrimaryBehavior() != MindPrimaryBehavior.FOLLOW
                || mob.isEating() || mob.isSitting()) return false;

            if (mob.level() instanceof ServerLevel sLevel) {
            UUID mindId = MindIdentityManager.ensureMindId(mob);
            ServerPlayer favored = HivemindAIController.getFavoredPlayer(sLevel, mindId);
            if (favored != null && !favored.isSpectator() && favored.level() == mob.level()) {
                if (!HivemindAIController.hasProtectiveBond(favored, mindId)) {
                    return false;
                }
                double startDist = (HiveConfig.MIND_GIRL_START_FOLLOW_DIST != null) ? HiveConfig.MIND_GIRL_START_FOLLOW_DIST.get() : 5.0;
                if (mob.distanceToSqr(favored) < startDist * startDist && mob.getTarget() == null) return false;
                owner = favored;
                ownerMindId = mindId;
                return true;
            }
            }
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            if (mob.getPrimaryBehavior() != MindPrimaryBehavior.FOLLOW
                || mob.isEating() || mob.isSitting()) return false;
            if (owner == null || !owner.isAlive() || owner.isSpectator() || owner.level() != mob.level()) return false;
            if (!HivemindAIController.hasProtectiveBond(owner, ownerMindId)) return false;
            double stopDist = (HiveConfig.MIND_GIRL_STOP_FOLLOW_DIST != null) ? HiveConfig.MIND_GIRL_STOP_FOLLOW_DIST.get() : 2.0;
            // Keeps running until within the stop distance (default 2), or while a target exists.
            // Starting at 5 but stopping at 2 avoids flickering on and off near one threshold.
            return mob.distanceToSqr(owner) > stopDist * stopDist || mob.getTarget() != null;
        }

        @Override
        public void stop() {
            // Clears the cached owner and walk samples, so a later start cannot count a step
            // against stale positions.
            owner = null;
            ownerMindId = null;
            previousBodyPosition = null;
            previousOwnerPosition = null;
            previousWalkTick = -1;
            mob.getNavigation().stop();
        }

        @Override
        public void tick() {
            // Counts a step only when the last sample is 1 to 2 ticks old. The smaller of the two
            // movements is reported, so a body step of 0.3 and a player step of 0.25 report 0.25.
            if (owner != null && previousBodyPosition != null && previousOwnerPosition != null
                && mob.tickCount - previousWalkTick >= 1 && mob.tickCount - previousWalkTick <= 2) {
                double bodyStep = mob.position().distanceTo(previousBodyPosition);
                double playerStep = owner.position().distanceTo(previousOwnerPosition);
                // Only count steps where both moved a plausible distance since the last tick.
                if (playerStep > 0.01D && playerStep <= 2.0D && bodyStep <= 2.0D) {
                    MindHumanizationService.onWalk(mob, owner, Math.min(bodyStep, playerStep));
                }
            }
            // Samples are refreshed every tick, even while chasing a target, so the next tick's
            // comparison stays current.
            previousBodyPosition = mob.position();
            previousOwnerPosition = owner == null ? null : owner.position();
            previousWalkTick = mob.tickCount;

            // 没有战斗目标且不在进食时才跟随
            if (mob.getTarget() == null && !mob.isEating()) {
                mob.getLookControl().setLookAt(owner, 10.0F, mob.getMaxHeadXRot());
                if (!mob.isSitting()) {
                    // 👑 距离过远时直接传送到主人身边，而不是走路
                    double tpDist = (HiveConfig.MIND_GIRL_TELEPORT_DIST != null) ? HiveConfig.MIND_GIRL_TELEPORT_DIST.get() : 12.0;
                    // 主人在高空时不传送
                    boolean ownerInHighAir =
                        !owner.onGround() && owner.getY() > mob.getY() + 4.0D;
                    // At or beyond the teleport distance (default 12) it teleports, unless the
                    // owner is airborne more than 4 blocks above. In that case it neither
                    // teleports nor walks until the owner lands or comes closer.
                    if (mob.distanceToSqr(owner) >= (tpDist * tpDist)) {
                        if (!ownerInHighAir) {
                            mob.setDeltaMovement(0, 0, 0);
                            mob.teleportTo(owner.getX(), owner.getY(), owner.getZ());
                        }
                    } else {
                        // Below the teleport distance it paths to the owner at the configured
                        // speed, which defaults to 1.25.
                        double speed = (HiveConfig.MIND_GIRL_FOLLOW_SPEED != null) ? HiveConfig.MIND_GIRL_FOLLOW_SPEED.get() : 1.25D;
                        mob.getNavigation().moveTo(owner, speed);
                    }
                }
            }
        }
    }
}
