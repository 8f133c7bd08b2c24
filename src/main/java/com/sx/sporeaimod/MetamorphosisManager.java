/*
 * Runs a per-mind metamorphosis lifecycle kept in HiveWorldData, moving each mind id through the
 * STATE_* values. Three offerings, enough affection and a rescue flag pose the final question. A
 * decision string from the AI reply then arms the mind, and killing the proto body spawns a
 * floating invisible iron golem as the cocoon, which tickCocoon hatches into a new body once its
 * stored hatch tick allows. Several entry points first call repairIncompletePreparation, so
 * AWAITING or READY are dropped whenever an offering flag is missing. The state, offering flags,
 * cocoon UUID and hatch tick all live in HiveWorldData, so the methods share no fields of their
 * own.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * Metamorphosis flow: offerings, the final question, the cocoon and hatching.
 */
public class MetamorphosisManager {

    /**
     * Lifecycle values stored per mind id: NONE accepts offerings, AWAITING waits for the AI's
     * meta_decision, READY waits for the proto body to die, HATCHING has a live cocoon, and HUMAN
     * follows a successful hatch. COWARD and BETRAYAL decisions return the mind to NONE.
     */
    public static final int STATE_NONE = 0;
    /**
     * Set only by triggerFinalQuestion, and cleared by repairIncompletePreparation if an offering
     * flag is missing.
     */
    public static final int STATE_AWAITING = 1;
    /**
     * Reached only from AWAITING through an ACCEPT decision; interceptProtoDeath acts only in this
     * state.
     */
    public static final int STATE_READY = 2;
    /**
     * Written only after the cocoon entity has been added to the world, together with its UUID and
     * hatch tick.
     */
    public static final int STATE_HATCHING = 3;
    /**
     * Written by tickCocoon only after the new body has been added, at the same time the cocoon
     * UUID is cleared and the hatch tick is set to -1.
     */
    public static final int STATE_HUMAN = 4;

    /**
     * Sends the particle separately to each player whose squared distance is under 65536, that is
     * within 256 blocks, and passes true for the long-distance flag. When count is 0, vanilla
     * treats dx, dy, dz as a direction scaled by speed rather than a spread, which several callers
     * below rely on to give particles motion.
     */
    private static void sendGlobal(ServerLevel world, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        for (ServerPlayer player : world.players()) {
            if (player.distanceToSqr(x, y, z) < (256 * 256)) {
                world.sendParticles(player, particle, true, x, y, z, count, dx, dy, dz, speed);
            }
        }
    }

    /**
     * Decides which spore mobs a hatching mind may consume. Mind bodies are never taken. A helper
     * that carries a helper mind id is taken only by that same mind. Any other mob is taken unless
     * it has the "spore_helper" tag.
     */
    private static boolean canAbsorbForMind(Mob spore, UUID transformingMindId) {
        if (spore == null || transformingMindId == null || !HiveBrain.isSporeEntity(spore)) {
            return false;
        }
        if (MindIdentityManager.isMindEntity(spore)) {
            return false;
        }

        UUID helperMindId = MindIdentityManager.getHelperMindId(spore);
        if (helperMindId != null) {
            return transformingMindId.equals(helperMindId);
        }
        return !spore.getTags().contains("spore_helper");
    }

    // ==========================================
    // Offering checks.
    // ==========================================
    private static boolean hasAllOfferings(HiveWorldData data, UUID mindId) {
        // Null-safe: a null mind id counts as having no offerings, so the flag lookups are never
        // made with null.
        return mindId != null
                && data.hasSacrificedTotem(mindId)
                && data.hasSacrificedStar(mindId)
                && data.hasSacrificedDragonEgg(mindId);
    }

    /**
     * Keeps AWAITING and READY consistent with the offering flags. If any of the three is missing,
     * either state drops back to NONE. HATCHING and HUMAN are left alone, so a cocoon or hatched
     * body is never undone here.
     */
    private static void repairIncompletePreparation(HiveWorldData data, UUID mindId) {
        if (mindId == null || hasAllOfferings(data, mindId)) return;

        int state = data.getMetaState(mindId);
        if (state == STATE_AWAITING || state == STATE_READY) {
            data.setMetaState(mindId, STATE_NONE);
        }
    }

    // ==========================================
    // Item sacrifice trigger.
    // ==========================================
    public static void onItemSacrificed(ServerPlayer player, ItemStack item, HiveWorldData data, double affection) {
        // Runs only when metamorphosis is enabled and the player resolves to an active mind.
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null || !HiveConfig.ENABLE_METAMORPHOSIS.get()) return;

        // The repair must run before the state check, so a stale AWAITING or READY without full
        // offerings reopens the offering phase instead of blocking it.
        repairIncompletePreparation(data, mindId);
        if (data.getMetaState(mindId) != STATE_NONE) return;

        // Only the totem, nether star and dragon egg count. A repeated offering shows a different
        // chat line and leaves the flag set. Any other item returns before the completion check.
        boolean isSacrificeItem = false;
        if (item.is(Items.TOTEM_OF_UNDYING)) {
            if (!data.hasSacrificedTotem(mindId)) {
                data.setSacrificedTotem(mindId, true);
                player.displayClientMessage(Component.translatable("spore_ai.text.a44a53b55158").withStyle(ChatFormatting.ITALIC), false);
            } else {
                player.displayClientMessage(Component.translatable("spore_ai.text.5549c5fc37e0").withStyle(ChatFormatting.ITALIC), false);
            }
            isSacrificeItem = true;
        } else if (item.is(Items.NETHER_STAR)) {
            if (!data.hasSacrificedStar(mindId)) {
                data.setSacrificedStar(mindId, true);
                player.displayClientMessage(Component.translatable("spore_ai.text.1e7328340fa3").withStyle(ChatFormatting.ITALIC), false);
            } else {
                player.displayClientMessage(Component.translatable("spore_ai.text.8d22ef8d6b8e").withStyle(ChatFormatting.ITALIC), false);
            }
            isSacrificeItem = true;
        } else if (item.is(Items.DRAGON_EGG)) {
            if (!data.hasSacrificedDragonEgg(mindId)) {
                data.setSacrificedDragonEgg(mindId, true);
                player.displayClientMessage(Component.translatable("spore_ai.text.d3728a9ac2c3").withStyle(ChatFormatting.ITALIC), false);
            } else {
                player.displayClientMessage(Component.translatable("spore_ai.text.1e353b664d84").withStyle(ChatFormatting.ITALIC), false);
            }
            isSacrificeItem = true;
        }

        if (!isSacrificeItem) return;

        // The completion check runs after every valid offering, including repeats. The first gate
        // is affection against the configured minimum, the second is the rescue flag, and each
        // failing gate shows its own action-bar hint because the overlay argument is true.
        if (hasAllOfferings(data, mindId)) {
            if (affection >= HiveConfig.METAMORPHOSIS_AFFECTION_REQ.get()) {
                if (data.hasRescued(mindId)) {
                    triggerFinalQuestion(player, data, mindId);
                } else {
                    player.displayClientMessage(Component.translatable("spore_ai.text.76c5e27d1a4b").withStyle(ChatFormatting.ITALIC), true);
                }
            } else {
                player.displayClientMessage(Component.translatable("spore_ai.text.814308192f3e").withStyle(ChatFormatting.ITALIC), true);
            }
        }
    }

    /**
     * Lets an empty-hand interaction pose the question once every condition holds, without another
     * offering. It returns true only when the question was actually posed, and it shows no hint on
     * failure.
     */
    public static boolean tryTriggerWithEmptyHand(ServerPlayer player, HiveWorldData data, double affection) {
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null || !HiveConfig.ENABLE_METAMORPHOSIS.get()) return false;

        repairIncompletePreparation(data, mindId);
        if (data.getMetaState(mindId) != STATE_NONE) return false;

        if (hasAllOfferings(data, mindId)
                && affection >= HiveConfig.METAMORPHOSIS_AFFECTION_REQ.get()
                && data.hasRescued(mindId)) {
            triggerFinalQuestion(player, data, mindId);
            return true;
        }
        return false;
    }

    // ==========================================
    // Final question trigger.
    // ==========================================
    private static void triggerFinalQuestion(ServerPlayer player, HiveWorldData data, UUID mindId) {
        data.setMetaState(mindId, STATE_AWAITING);

        // Eerie wither death sound as the question is posed.
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 1.0f, 0.5f);

        if (data.hasSacrificedDragonEgg(mindId)) {
            player.displayClientMessage(Component.translatable("spore_ai.text.30f847f04b18").withStyle(ChatFormatting.ITALIC), false);
        } else {
            player.displayClientMessage(Component.translatable("spore_ai.text.3435fe4c605d").withStyle(ChatFormatting.ITALIC), false);
        }

        player.displayClientMessage(Component.translatable("spore_ai.text.17f696f09285").withStyle(ChatFormatting.ITALIC), false);
        player.displayClientMessage(Component.translatable("spore_ai.text.21c8cd2e69f4").withStyle(ChatFormatting.BOLD), false);
    }

    // ==========================================
    // AI metamorphosis prompt.
    // ==========================================
    public static String buildOverridePrompt(ServerPlayer player, ConversationMemory conversation, HiveWorldData data) {
        // The prompt text depends only on the stored state. AWAITING asks the model to classify
        // the player's reply as ACCEPT, COWARD or BETRAYAL. READY and HATCHING give only a
        // speaking tone. Any other state adds no stage-specific lines.
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        StringBuilder prompt = new StringBuilder();
        prompt.append("【！！！！当前处于最高优先级命运剧情阶段！！！！】\n");
        prompt.append("不要理会玩家打怪或获得的普通物品！专注眼前的命运抉择！\n");
        prompt.append("你现在的状态：\n");

        if (data.getMetaState(mindId) == STATE_AWAITING) {
            prompt.append("你刚刚向玩家提出了请求：是否愿意亲手击碎你丑陋的肉块核心，并保护你结茧羽化变成人。\n");
            prompt.append("现在，请阅读玩家刚才说的话，分析他的态度：\n");
            prompt.append("- 如果他坚定、愿意接纳你，请必须在返回的JSON中设置 \"meta_decision\": \"ACCEPT\"\n");
            prompt.append("- 如果他懦弱、退缩、犹豫不决，设置 \"meta_decision\": \"COWARD\"\n");
            prompt.append("- 如果他嘲讽你、把你当怪物，设置 \"meta_decision\": \"BETRAYAL\"\n");
        }
        else if (data.getMetaState(mindId) == STATE_READY) {
            prompt.append("你已经解除了防御，正在等待玩家拔剑击碎你的肉块核心！\n");
            prompt.append("请用极其期待、信任，又带点害怕的语气，催促他立刻对你挥剑！\n");
        }
        else if (data.getMetaState(mindId) == STATE_HATCHING) {
            prompt.append("你现在正在半空中的【猩红血茧】中痛苦地重塑人类身体！女族长的肃清大军正在疯狂攻击你的血茧！\n");
            prompt.append("请用极其虚弱、恐惧、痛苦的声音，哭求玩家保护好茧，绝对不能让茧被打破！\n");
        }

        // The speaker label passed to the conversation history changes once the mind is HUMAN. The
        // closing template always lists meta_decision with "NONE" as its default.
        String botName = data.getMetaState(mindId) == STATE_HUMAN ? "心智娘" : "心智";
        prompt.append("\n========== 最近对话 ==========\n").append(conversation.toPrompt(botName));
        prompt.append("\n【最终输出要求】\n只返回JSON：\n{\n  \"respond\": true,\n  \"response\": \"填入你的剧本台词\",\n  \"mood\": \"CALM\",\n  \"emotion_intensity\": 100,\n  \"meta_decision\": \"NONE\"\n}\n");
        return prompt.toString();
    }

    // ==========================================
    // Ending decision.
    // ==========================================
    public static void processMetaDecision(String decision, ServerPlayer player, HiveWorldData data) {
        // Acts only while the mind is AWAITING. If an offering has gone missing since the
        // question, the state is repaired to NONE and a notice is sent instead of applying the
        // decision.
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null || data.getMetaState(mindId) != STATE_AWAITING) return;
        if (!hasAllOfferings(data, mindId)) {
            repairIncompletePreparation(data, mindId);
            player.displayClientMessage(Component.translatable("spore_ai.text.4ef996a505f2"), false);
            return;
        }

        // Matching ignores case. Any other string, including the template default "NONE", leaves
        // the state at AWAITING so a later reply can still decide.
        if ("ACCEPT".equalsIgnoreCase(decision)) {
            data.setMetaState(mindId, STATE_READY);
            player.displayClientMessage(Component.translatable("spore_ai.text.7d8531cb2092").withStyle(ChatFormatting.BOLD), true);
            HivemindAIController.grantAdvancement(player, "promise_of_future");
        } else if ("COWARD".equalsIgnoreCase(decision)) {
            data.setMetaState(mindId, STATE_NONE);
            // 12000 ticks is ten minutes at 20 ticks per second. Amplifier 2 gives level III of
            // both weakness and mining fatigue.
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 12000, 2));
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 12000, 2));
            player.displayClientMessage(Component.translatable("spore_ai.text.042b7b68d3d0").withStyle(ChatFormatting.ITALIC), true);
        } else if ("BETRAYAL".equalsIgnoreCase(decision)) {
            data.setMetaState(mindId, STATE_NONE);
            player.displayClientMessage(Component.translatable("spore_ai.text.955aeff028bf").withStyle(ChatFormatting.OBFUSCATED), true);
        }
    }

    // ==========================================
    // Shatter the body and spawn the cocoon.
    // ==========================================
    public static boolean interceptProtoDeath(ServerLevel world, Mob proto, HiveWorldData data) {
        // Returns true only after the cocoon is in the world and the proto has been discarded. On
        // every false return the stored state is unchanged, except for the repair, so it stays
        // READY if the spawn fails.
        UUID transformingMindId = MindIdentityManager.ensureMindId(proto);
        repairIncompletePreparation(data, transformingMindId);
        if (data.getMetaState(transformingMindId) != STATE_READY || !hasAllOfferings(data, transformingMindId)) return false;

        world.playSound(null, proto.blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 2.0f, 0.5f);
        world.playSound(null, proto.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 2.0f, 0.5f);
        sendGlobal(world, ParticleTypes.EXPLOSION_EMITTER, proto.getX(), proto.getY() + 1.0, proto.getZ(), 2, 0, 0, 0, 0);

        // The cocoon floats 25 blocks above whichever is higher, the body or the terrain top. For
        // example, a body at y 64 over ground at 70 gives 95.
        double groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, proto.getBlockX(), proto.getBlockZ());
        double floatY = Math.max(proto.getY(), groundY) + 25.0;

        // The cocoon is an iron golem hidden by both the invisible flag and a long particle-free
        // invisibility effect, with no AI, gravity or sound. protectCocoonFromPlayer recognises it
        // through the invisible flag.
        IronGolem cocoon = EntityType.IRON_GOLEM.create(world);
        if (cocoon == null) return false;

        cocoon.moveTo(proto.getX(), floatY, proto.getZ(), 0, 0);
        cocoon.setCustomName(Component.translatable("spore_ai.text.b1dc79c1f1ca"));
        cocoon.setCustomNameVisible(false);
        cocoon.setInvisible(true);
        cocoon.setNoAi(true);
        cocoon.setNoGravity(true);
        cocoon.setSilent(true);
        cocoon.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 999999, 0, false, false, false));

        // The max-health base value is set before setHealth, because vanilla clamps current health
        // to the existing maximum. With the order reversed, a configured value above the golem's
        // default maximum would be cut down.
        double health = HiveConfig.METAMORPHOSIS_COCOON_HEALTH.get();
        cocoon.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        cocoon.setHealth((float) health);

        // The cocoon carries the mind id so tickCocoon can confirm that the entity found by UUID
        // belongs to this mind.
        MindIdentityManager.setMindId(cocoon, transformingMindId);
        if (!world.addFreshEntity(cocoon)) return false;

        // The lifecycle only advances once the cocoon has entered the world.
        data.setMetaState(transformingMindId, STATE_HATCHING);
        data.setCocoonEntityId(transformingMindId, cocoon.getUUID());
        data.rememberMindLocation(transformingMindId, cocoon);
        // Minutes from config times 60 seconds times 20 ticks. For example, 3 minutes gives 3600
        // ticks, so hatching becomes possible at the current game time plus 3600.
        long hatchDelayTicks = (long) (HiveConfig.METAMORPHOSIS_COCOON_MINUTES.get() * 60 * 20);
        data.setCocoonHatchTick(transformingMindId, world.getGameTime() + hatchDelayTicks);

        // Queued on the server executor instead of run inline. It starts rain and thunder with a
        // weather time of 6000 ticks and no clear time.
        world.getServer().execute(() -> world.setWeatherParameters(0, 6000, true, true));
        proto.discard();
        return true;
    }

    /**
     * Called with a mind id and does nothing unless that mind is HATCHING and its stored cocoon
     * UUID resolves to a living entity carrying the same mind id. Each call either hatches and
     * returns, or draws one tick of effects and pressure on the cocoon.
     */
    public static void tickCocoon(ServerLevel world, HiveWorldData data, UUID mindId) {
        if (mindId == null || data.getMetaState(mindId) != STATE_HATCHING) return;
        long now = world.getGameTime();

        UUID cocoonId = data.getCocoonEntityId(mindId);
        Entity cocoonEntity = cocoonId == null ? null : world.getEntity(cocoonId);
        if (cocoonEntity == null || !cocoonEntity.isAlive()) return;
        boolean exactCocoon = mindId.equals(MindIdentityManager.peekMindId(cocoonEntity));
        if (!exactCocoon) return;

        // The hatch decision is delegated with the entity checks already passed in as true or live
        // values, and with the current time and the stored hatch tick.
        if (MindCocoonRecoveryRules.canHatch(true, cocoonEntity.isAlive(), exactCocoon, now, data.getCocoonHatchTick(mindId))) {
            if (cocoonEntity == null) return;
            UUID cocoonMindId = MindIdentityManager.peekMindId(cocoonEntity);
            if (!mindId.equals(cocoonMindId)) return;

            // The new body spawns at the cocoon's position with a small downward velocity, so it
            // starts falling from the cocoon height.
            Entity mindGirl = Sporeai.MIND_GIRL.get().create(world);
            if (mindGirl == null) return;
            MindIdentityManager.setMindId(mindGirl, mindId);
            mindGirl.moveTo(cocoonEntity.getX(), cocoonEntity.getY(), cocoonEntity.getZ(), 0, 0);
            mindGirl.setDeltaMovement(0, -0.2, 0);

            // The body stage is advanced before insertion so the entity can sync it. If
            // addFreshEntity fails, the previous stage is written back and the call returns with
            // the mind still HATCHING, so a later tick retries.
            MindBodyStage previousBodyStage = data.getBodyStage(mindId);
            data.setBodyStage(mindId, MindBodyPresentation.afterFirstCocoon(previousBodyStage));
            if (mindGirl instanceof HumanoidMindEntity body) {
                body.syncBodyStage();
            }

            boolean inserted;
            // The scope is closed by try-with-resources whether or not the insertion succeeds.
            try (MindCocoonInsertionScope scope = MindCocoonInsertionScope.enter(mindGirl)) {
                inserted = world.addFreshEntity(mindGirl);
                if (!inserted) {
                    data.setBodyStage(mindId, previousBodyStage);
                }
            }
            if (!inserted) {
                return;
            }

            // Clear the cocoon state only after the new body has been added.
            data.setMetaState(mindId, STATE_HUMAN);
            data.setCocoonEntityId(mindId, null);
            data.setCocoonHatchTick(mindId, -1L);
            data.rememberMindLocation(mindId, mindGirl);

            // Switches back to clear weather for 6000 ticks with rain and thunder off.
            world.setWeatherParameters(6000, 0, false, false);

            double cx = cocoonEntity.getX(), cy = cocoonEntity.getY(), cz = cocoonEntity.getZ();
            double groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)cx, (int)cz);

            world.playSound(null, BlockPos.containing(cx, cy, cz), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 10.0f, 1.0f);
            world.playSound(null, BlockPos.containing(cx, cy, cz), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 10.0f, 1.0f);
            world.playSound(null, BlockPos.containing(cx, cy, cz), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 15.0f, 0.8f);

            sendGlobal(world, ParticleTypes.EXPLOSION_EMITTER, cx, cy, cz, 80, 8.0, 8.0, 8.0, 0);
            sendGlobal(world, ParticleTypes.FLASH, cx, cy, cz, 8000, 20, 20, 20, 1.0);

            // Builds a column of rising particles from the ground: 125 levels (0 to 248 in steps
            // of 2), each with 50 random points within 8 blocks. Count 0 makes the dy values an
            // upward velocity, and each point is sent to every player within 256 blocks.
            for (int yOffset = 0; yOffset < 250; yOffset += 2) {
                double py = groundY + yOffset;
                for (int i = 0; i < 50; i++) {
                    double angle = Math.random() * Math.PI * 2.0;
                    double radius = Math.random() * 8.0;
                    double px = cx + Math.cos(angle) * radius;
                    double pz = cz + Math.sin(angle) * radius;

                    sendGlobal(world, ParticleTypes.END_ROD, px, py, pz, 0, 0, 6.0 + Math.random() * 10.0, 0, 1.0);
                    sendGlobal(world, ParticleTypes.FIREWORK, px, py, pz, 0, 0, 8.0 + Math.random() * 10.0, 0, 0.8);
                }
            }

            // The box spans 64 blocks either side in x and z, and vertically from 10 below the
            // ground to 64 above the cocoon. Only mobs accepted by canAbsorbForMind are collected.
            double absorbSize = 64.0;
            AABB absorbArea = new AABB(cx - absorbSize, groundY - 10.0, cz - absorbSize, cx + absorbSize, cy + absorbSize, cz + absorbSize);
            List<Mob> nearbySpores = world.getEntitiesOfClass(Mob.class, absorbArea, candidate -> canAbsorbForMind(candidate, mindId));

            int absorbedNutrients = 0;
            for (Mob spore : nearbySpores) {
                // Each consumed mob adds its deployment cost, looked up by registry id string, to
                // a running total. The total is granted as infection points to this mind only if
                // it is positive.
                ResourceLocation eid = BuiltInRegistries.ENTITY_TYPE.getKey(spore.getType());
                if (eid != null) absorbedNutrients += HiveBrain.INSTANCE.getDeploymentCost(eid.toString());

                sendGlobal(world, ParticleTypes.SOUL, spore.getX(), spore.getY() + 1.0, spore.getZ(), 60, 1.0, 1.0, 1.0, 0.2);
                sendGlobal(world, ParticleTypes.CRIMSON_SPORE, spore.getX(), spore.getY() + 1.0, spore.getZ(), 100, 1.0, 1.0, 1.0, 0.2);
                world.playSound(null, spore.blockPosition(), SoundEvents.WITHER_BREAK_BLOCK, SoundSource.HOSTILE, 2.0f, 1.5f);
                spore.discard();
            }

            if (absorbedNutrients > 0) {
                HiveBrain.INSTANCE.addInfectionPoints(world.getServer(), mindId, absorbedNutrients);
                world.playSound(null, BlockPos.containing(cx, cy, cz), SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.HOSTILE, 5.0f, 0.8f);
            }

            // The cocoon is discarded only after its coordinates have been read for the effects
            // and the absorb box.
            cocoonEntity.discard();

            for (ServerPlayer p : world.players()) {
                // Title timing is in ticks: 1 second fade-in, 8 seconds on screen and 2 seconds
                // fade-out. The message goes to every player in this level.
                p.connection.send(new ClientboundSetTitlesAnimationPacket(20, 160, 40));
                p.connection.send(new ClientboundSetSubtitleTextPacket(Component.translatable("spore_ai.text.0465b6d979c8").withStyle(ChatFormatting.WHITE, ChatFormatting.ITALIC)));
                p.connection.send(new ClientboundSetTitleTextPacket(Component.translatable("spore_ai.text.47c473741af4").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)));
            }

            HivemindAIController.triggerSuccessEvent(world, mindId);
            // The advancement goes only to the favoured player for this mind, and is skipped when
            // none is found.
            ServerPlayer master = HivemindAIController.getFavoredPlayer(world, mindId);
            if (master != null) {
                HivemindAIController.grantAdvancement(master, "mind_girl_born");
            }

            return;
        }

        double cx = cocoonEntity.getX();
        // Everything below runs on each tick before hatching. The visual centre bobs 0.2 blocks
        // with a period of about 63 ticks (2π / 0.1).
        double cy = cocoonEntity.getY() + Math.sin(now * 0.1) * 0.2;
        double cz = cocoonEntity.getZ();

        double groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)cx, (int)cz);

        // The two magic circles sit 8 blocks above and below the centre and drift up to 2 blocks
        // toward and away from each other. They are drawn only on ticks divisible by 80, every 4
        // seconds.
        double floatOffset = Math.sin(now * 0.05) * 2.0;
        double bottomY = cy - 8.0 + floatOffset;
        double topY = cy + 8.0 - floatOffset;

        if (now % 80 == 0) {
            sendGlobal(world, Sporeai.MAGIC_CIRCLE.get(), cx, bottomY, cz, 0, 0, 1, 0, 1.0);
            sendGlobal(world, Sporeai.MAGIC_CIRCLE.get(), cx, topY, cz, 0, 0, -1, 0, 1.0);
        }

        // Eight ground anchors surround the cocoon: four diagonals at (±16, ±16), about 22.6
        // blocks away, and four on the axes at 22 blocks. Each anchor gets a beam to the centre.
        double[][] beamOffsets = {{16, 16}, {-16, 16}, {16, -16}, {-16, -16}, {22, 0}, {-22, 0}, {0, 22}, {0, -22}};

        DustParticleOptions glowingRedBeam = new DustParticleOptions(
                new Vector3f(1.0f, 0.1f, 0.1f), 3.5f
        );

        for (double[] off : beamOffsets) {
            double sx = cx + off[0];
            double sz = cz + off[1];
            double sy = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)sx, (int)sz) + 0.5;

            sendGlobal(world, ParticleTypes.LAVA, sx, sy, sz, 2, 0.5, 0.5, 0.5, 0.0);

            double dx = cx - sx;
            double dy = cy - sy;
            double dz = cz - sz;

            int points = 120;
            for (int i = 0; i < points; i++) {
                // Each of the 120 beam points shifts by a tenth of a step per tick, cycling every
                // 10 ticks, which makes the beam appear to flow toward the cocoon. For example,
                // point 60 at now % 10 = 5 sits at t = 60.5 / 120 ≈ 0.504.
                double t = (i + (now % 10) / 10.0) / points;
                if (t > 1.0) t -= 1.0;

                double px = sx + dx * t;
                double py = sy + dy * t;
                double pz = sz + dz * t;

                sendGlobal(world, glowingRedBeam, px, py, pz, 1, 0.08, 0.08, 0.08, 0.0);
                if (i % 4 == 0) {
                    sendGlobal(world, ParticleTypes.END_ROD, px, py, pz, 1, 0.05, 0.05, 0.05, 0.02);
                }
            }

            // Witch particles flying from each beam source toward the cocoon.
            for (int j = 0; j < 6; j++) {
                // Count 0 turns the arguments into a velocity: 8% of the vector to the cocoon plus
                // up to ±0.1 of random jitter per axis.
                sendGlobal(world, ParticleTypes.WITCH, sx, sy, sz, 0,
                        dx * 0.08 + (Math.random() - 0.5) * 0.2,
                        dy * 0.08 + (Math.random() - 0.5) * 0.2,
                        dz * 0.08 + (Math.random() - 0.5) * 0.2, 0.8);
            }
        }

        // SOUL particles from a ring around the cocoon drifting toward it.
        if (now % 2 == 0) {
            // Twelve points are spaced 30 degrees apart on a 35-block ring that turns 0.1 radians
            // per tick. Each emits at local ground level, with a velocity of 4% of its offset to
            // the cocoon, every second tick.
            for (int i = 0; i < 12; i++) {
                double angle = now * 0.1 + (i * Math.PI * 2.0 / 12.0);
                double radius = 35.0;
                double px = cx + Math.cos(angle) * radius;
                double pz = cz + Math.sin(angle) * radius;
                double localGroundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)px, (int)pz);
                double vx = (cx - px) * 0.04;
                double vy = (cy - localGroundY) * 0.04;
                double vz = (cz - pz) * 0.04;
                sendGlobal(world, ParticleTypes.SOUL, px, localGroundY, pz, 0, vx, vy, vz, 0.5);
            }
        }

        DustParticleOptions CORE_DUST = new DustParticleOptions(new Vector3f(0.85f, 0.0f, 0.0f), 5.0f);
        DustParticleOptions NEON_GLOW = new DustParticleOptions(new Vector3f(1.0f, 0.3f, 0.3f), 3.0f);

        int coreDensity = 450;
        for (int i = 0; i < coreDensity; i++) {
            // Choosing phi uniformly and the cosine of theta uniformly in [-1, 1] gives points
            // spread evenly over the sphere. The shell radius pulses between 4.1 and 4.9, and the
            // sphere is centred one block above the bobbing centre.
            double phi = Math.random() * Math.PI * 2.0;
            double costheta = Math.random() * 2.0 - 1.0;
            double sintheta = Math.sqrt(1.0 - costheta * costheta);

            double rOuter = 4.5 + Math.sin(now * 0.3) * 0.4;

            double px = cx + rOuter * sintheta * Math.cos(phi);
            double py = cy + 1.0 + rOuter * costheta;
            double pz = cz + rOuter * sintheta * Math.sin(phi);

            sendGlobal(world, CORE_DUST, px, py, pz, 1, 0, 0, 0, 0);

            // A second dust point is placed on the same direction at a random radius inside the
            // shell, filling the interior. Every sixth sample adds a neon point and every tenth an
            // end rod on the shell.
            double rInner = Math.random() * rOuter;
            double ix = cx + rInner * sintheta * Math.cos(phi);
            double iy = cy + 1.0 + rInner * costheta;
            double iz = cz + rInner * sintheta * Math.sin(phi);
            sendGlobal(world, CORE_DUST, ix, iy, iz, 1, 0, 0, 0, 0);

            if (i % 6 == 0) {
                sendGlobal(world, NEON_GLOW, px, py, pz, 1, 0, 0, 0, 0);
            }

            if (i % 10 == 0) {
                sendGlobal(world, ParticleTypes.END_ROD, px, py, pz, 1, 0.1, 0.1, 0.1, 0.01);
            }
        }

        if (now % 15 == 0) {
            world.playSound(null, BlockPos.containing(cx, cy, cz), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 8.0f, 0.8f);
        }

        // Every 40 ticks a visual-only lightning bolt lands at terrain height within 100 blocks
        // either side of the cocoon in x and z.
        if (now % 40 == 0) {
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(world);
            if (lightning != null) {
                double lx = cx + (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * 200;
                double lz = cz + (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * 200;
                double ly = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)lx, (int)lz);
                lightning.moveTo(lx, ly, lz);
                lightning.setVisualOnly(true);
                world.addFreshEntity(lightning);
            }
        }

        // Every 60 ticks, spore mobs within 100 blocks of the cocoon's box are set to target it.
        // Mind bodies and mobs tagged "spore_helper" are skipped. The cast works because the
        // cocoon is an iron golem.
        if (now % 60 == 0) {
            AABB area = cocoonEntity.getBoundingBox().inflate(100.0);
            List<Mob> hostiles = world.getEntitiesOfClass(Mob.class, area, HiveBrain::isSporeEntity);
            for (Mob m : hostiles) {
                if (!MindIdentityManager.isMindEntity(m) && !m.getTags().contains("spore_helper")) {
                    m.setTarget((LivingEntity) cocoonEntity);
                }
            }
        }

        // Every 160 ticks, 15 mobs are drawn at random from the listed ids and placed at terrain
        // height within 60 blocks either side, each already targeting the cocoon. An id that does
        // not resolve to a Mob type is skipped.
        if (now % 160 == 0) {
            String[] waveUnits = {"spore:knight", "spore:vanguard", "spore:braiomil", "spore:leaper", "spore:spitter"};
            for (int i = 0; i < 15; i++) {
                String unit = waveUnits[java.util.concurrent.ThreadLocalRandom.current().nextInt(waveUnits.length)];
                double rx = cx + (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * 120.0;
                double rz = cz + (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * 120.0;
                double spawnY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)rx, (int)rz);

                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(unit));
                if (type != null) {
                    Entity spawned = type.create(world);
                    if (spawned instanceof Mob mob) {
                        mob.moveTo(rx, spawnY, rz, 0, 0);
                        mob.setTarget((LivingEntity) cocoonEntity);
                        world.addFreshEntity(mob);
                    }
                }
            }
        }
    }

    /**
     * Returns true when a player hits an invisible iron golem. The check matches any invisible
     * iron golem, not only one registered as a cocoon, and any attacker that is not a player gives
     * false.
     */
    public static boolean protectCocoonFromPlayer(Entity target, Entity attacker) {
        if (target instanceof IronGolem golem && golem.isInvisible()) {
            return attacker instanceof Player;
        }
        return false;
    }
}
