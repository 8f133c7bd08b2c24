/*
 * Mod entry point that registers the mod's item, entity, particle and menu types, its common
 * config and every network payload, and builds the mind list that the client shows. Payloads from
 * the client are handled on the server thread. Each handler checks that the sender is a
 * ServerPlayer, turns the string UUID into a mind id, calls a mind service and, where the service
 * returns one, sends back a result and a fresh snapshot or list. Payloads from the server copy
 * their fields into SporeaiClient.ClientData or trigger client effects. World state is read and
 * written through HiveWorldData and MultiMindWorldData, both always fetched from the overworld, so
 * every dimension shares one store. sendMindList merges known and archived minds, sorts them,
 * derives each entry's status, location and countdown, and sends them in one SyncMindListPayload.
 */
package com.sx.sporeaimod;

import com.mojang.logging.LogUtils;
import com.sx.sporeaimod.behavior.MindPrimaryBehavior;
import com.sx.sporeaimod.behavior.MindPrimaryBehaviorService;
import com.sx.sporeaimod.compat.CreateCompatLoader;
import com.sx.sporeaimod.creative.SporeAICreativeTabs;
import com.sx.sporeaimod.inventory.MindGirlInventoryPayloads;
import com.sx.sporeaimod.inventory.MindStorageModuleItem;
import com.sx.sporeaimod.kinetics.MindNutrientPower;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

// 定义模组注册标识符
@Mod("spore_ai")
public class Sporeai {
    /**
     * Set once when the mod instance is constructed; the boolean tells the compat loader whether a
     * mod with the id "create" is present in the current mod list.
     */
    public final Optional<MindNutrientPower.Factory> mindKinetics =
            CreateCompatLoader.load(ModList.get().isLoaded("create"));
    /**
     * Shared static logger; commonSetup uses it to log the loading message.
     */
    public static final Logger LOGGER = LogUtils.getLogger();


    // 注册物品
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("spore_ai");

    // 注册物品：蜂巢图腾
    public static final DeferredHolder<Item, Item> HIVE_TOTEM = ITEMS.registerSimpleItem("hive_totem",
        new Item.Properties());

    /**
     * Registered through a supplier, so the MindStorageModuleItem is built only when the item
     * registry fires; a stack holds at most 16.
     */
    public static final DeferredHolder<Item, Item> MIND_STORAGE_MODULE = ITEMS.register("mind_storage_module",
        () -> new MindStorageModuleItem(new Item.Properties().stacksTo(16)));

    // 注册实体类型
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "spore_ai");
    /**
     * The humanoid body is 0.6 blocks wide and 1.8 tall, and clients track it within 10 chunks.
     * The entity type is of category CREATURE, and its attributes come from
     * onEntityAttributeCreation.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HumanoidMindEntity>> MIND_GIRL = ENTITY_TYPES.register("mind_girl",
        () -> EntityType.Builder.of(HumanoidMindEntity::new, MobCategory.CREATURE)
            .sized(0.6f, 1.8f)
            .clientTrackingRange(10)
            .build("mind_girl"));

    // 注册粒子类型
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "spore_ai");
    /**
     * Passing false leaves the client's particle limiter in effect for this particle type.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MAGIC_CIRCLE = PARTICLE_TYPES.register("magic_circle", () -> new SimpleParticleType(false));

    // 注册自定义容器
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, "spore_ai");
    /**
     * The client-side menu factory reads an int and then a UUID from the extra data buffer, so
     * whatever opens this menu on the server must write those two values in exactly that order.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MindGirlMenu>> MIND_GIRL_MENU = MENUS.register("mind_girl_menu", () -> IMenuTypeExtension.create((windowId, inv, data) -> new MindGirlMenu(windowId, inv, data.readInt(), data.readUUID())));

    /**
     * Called by the mod loader with the mod event bus. The listeners are added first and the
     * deferred registers are attached next, so all of them are in place before the bus fires
     * registry and setup events.
     */
    public Sporeai(IEventBus modEventBus, ModContainer modContainer) {
        // Runs after registries are populated; it logs and schedules the entity catalog scan.
        modEventBus.addListener(this::commonSetup);
        // Network channels must be declared during RegisterPayloadHandlersEvent, otherwise the
        // payload types below are unknown to both sides.
        modEventBus.addListener(this::registerPayloads);
        // Supplies the attribute set that MIND_GIRL needs before any instance can be spawned.
        modEventBus.addListener(this::onEntityAttributeCreation);

        // 注册创造模式物品栏
        SporeAICreativeTabs.register(modEventBus);

        // 注册战区相关内容
        WarTheaterRegistration.register(modEventBus);

        // 注册物品到总线
        ITEMS.register(modEventBus);
        // 注册实体到总线
        ENTITY_TYPES.register(modEventBus);
        // Deferred registers only take effect once attached to the mod bus; without these two
        // calls MAGIC_CIRCLE and MIND_GIRL_MENU would never be created.
        PARTICLE_TYPES.register(modEventBus);
        MENUS.register(modEventBus);

        // 注册配置文件
        modContainer.registerConfig(ModConfig.Type.COMMON, HiveConfig.SPEC);
    }

    /**
     * Common setup events can run in parallel with other mods, so the scan is handed to
     * enqueueWork, which runs it on the main thread after the parallel phase.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Startup log line announcing that the spore mind AI module is loading.
        LOGGER.info("🍄 孢子心智 AI 模块正在加载...");
        // The catalog scan is deferred rather than run inline, so it sees fully registered entity
        // types.
        event.enqueueWork(SporeEntityCatalog::scan);
    }

    /**
     * Each living entity type needs a default attribute map; createAttributes().build() gives the
     * values MIND_GIRL instances start with.
     */
    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(MIND_GIRL.get(), HumanoidMindEntity.createAttributes().build());
    }

    // --- 联机通信初始化 ---
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads below are registered under the "spore_ai" namespace, and each TYPE id must
        // be unique within it.
        PayloadRegistrar registrar = event.registrar("spore_ai");

        // Helper classes register their own payload groups on the same registrar before the inline
        // registrations that follow.
        MindHumanizationPayloads.register(registrar);
        MindDriveBindingPayloads.register(registrar);
        MindCrankBehaviorPayloads.register(registrar);
        MindBehaviorPayloads.register(registrar);
        MindGirlInventoryPayloads.register(registrar);
        WarOverviewPayloads.register(registrar);
        TokenUsagePayloads.register(registrar);
        MindAIProviderProfilePayloads.register(registrar);
        MindMemoryPayloads.register(registrar);
        SiegerAnimationPayloads.register(registrar);

        // 1. 数据同步包：服务端 -> 客户端
        registrar.playToClient(SyncStatsPayload.TYPE, SyncStatsPayload.STREAM_CODEC, (payload, context) -> {
            // Payload handlers run on the network thread, so client state is changed only inside
            // enqueueWork, which moves the work onto the client main thread.
            context.enqueueWork(() -> {
                // The previous UUID is captured before ClientData is overwritten, because the glow
                // check below compares it with the incoming one.
                String oldMindId = SporeaiClient.ClientData.mindUuid;
                // Every field of the payload replaces the cached client value; nothing is merged.
                SporeaiClient.ClientData.affection = payload.affection();
                SporeaiClient.ClientData.hivePoints = payload.hivePoints();
                SporeaiClient.ClientData.playerPoints = payload.playerPoints(); 
                SporeaiClient.ClientData.mindName = payload.mindName();
                SporeaiClient.ClientData.mindId = payload.mindId();
                SporeaiClient.ClientData.mindUuid = payload.mindUuid();
                SporeaiClient.ClientData.mindCount = payload.mindCount();
                SporeaiClient.ClientData.detailedIdentity = payload.detailedIdentity();
                SporeaiClient.ClientData.humanForm = payload.humanForm();
                SporeaiClient.ClientData.targetPos = payload.targetPos();

                // 自动追踪逻辑：
                // 如果 UI 正打开着，且识别到了切换了心智，立刻通知服务端换光效！
                if (SporeaiClient.showUI && !oldMindId.equals(payload.mindUuid())) {
                    // When the panel is open and the active mind changed, the server is asked to
                    // light the new body and is given the old UUID so it can clear the old body's
                    // glow.
                    PacketDistributor.sendToServer(new ToggleGlowPayload(true, oldMindId));
                }
            });
        });

        // Client-side mind list update: entries, active UUID, player points and server game time
        // are handed to ClientData together so they stay consistent.
        registrar.playToClient(SyncMindListPayload.TYPE, SyncMindListPayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            SporeaiClient.ClientData.applyMindList(payload.entries(), payload.activeMindUuid(), payload.playerPoints(), payload.serverGameTime());
        }));

        // The profile snapshot and the mutation result come on two separate channels; both are
        // only applied to client state.
        registrar.playToClient(MindAIProfilePayloads.SyncMindAIProfilePayload.TYPE, MindAIProfilePayloads.SyncMindAIProfilePayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            SporeaiClient.ClientData.applyMindAIProfile(payload);
        }));
        registrar.playToClient(MindAIProfilePayloads.MindAIProfileResultPayload.TYPE, MindAIProfilePayloads.MindAIProfileResultPayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            SporeaiClient.ClientData.applyMindAIProfileResult(payload);
        }));

        // Personality snapshots and results follow the same two-channel pattern as the AI profile
        // payloads above.
        registrar.playToClient(MindPersonalityPayloads.SyncMindPersonalityPayload.TYPE, MindPersonalityPayloads.SyncMindPersonalityPayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            SporeaiClient.ClientData.applyMindPersonality(payload);
        }));
        registrar.playToClient(MindPersonalityPayloads.MindPersonalityResultPayload.TYPE, MindPersonalityPayloads.MindPersonalityResultPayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            SporeaiClient.ClientData.applyMindPersonalityResult(payload);
        }));

        // 2. 触发动画包：服务端 -> 客户端
        registrar.playToClient(TriggerAnimPayload.TYPE, TriggerAnimPayload.STREAM_CODEC, (payload, context) -> {
            // The payload carries no fields; receiving it is the signal to play the totem
            // animation on the client thread.
            context.enqueueWork(SporeaiClient::playHiveTotemAnimation);
        });

        // 3.1 坐骑同步包：服务端 -> 客户端
        registrar.playToClient(SyncMountPayload.TYPE, SyncMountPayload.STREAM_CODEC, (payload, context) -> {
            // Vehicle and rider are passed as network entity ids, which the ride manager resolves
            // on the client.
            context.enqueueWork(() -> SporeRideManager.handleClientMountSync(payload.vehicleId(), payload.riderId(), payload.mounted()));
        });

        // 3.2 坐下/跟随切换包：客户端 -> 服务端
        registrar.playToServer(ToggleSitPayload.TYPE, ToggleSitPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                // context.player() is the sender; the check makes sure the action runs only for a
                // server-side player.
                if (context.player() instanceof ServerPlayer sp) {
                    // sit=true maps to STANDBY and sit=false to FOLLOW; the service receives the
                    // player so it can check authorization for the entity id.
                    MindPrimaryBehaviorService.switchAuthorized(sp, payload.entityId(), payload.sit() ? MindPrimaryBehavior.STANDBY : MindPrimaryBehavior.FOLLOW);
                }
            });
        });

        // 3.3 坐骑技能包：客户端 -> 服务端
        registrar.playToServer(UseMountSkillPayload.TYPE, UseMountSkillPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer sp) {
                    // Only the vehicle id comes from the client; the ride manager also receives
                    // the sending player.
                    SporeRideManager.useMountedSkill(sp, payload.vehicleId());
                }
            });
        });

        // 5. 战斗模式切换包：客户端 -> 服务端
        registrar.playToServer(ChangeCombatModePayload.TYPE, ChangeCombatModePayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                // Only modes 0 to 3 are accepted; for example mode 4 or -1 is dropped silently,
                // and no reply is sent.
                if (context.player() instanceof ServerPlayer sp && payload.mode() >= 0 && payload.mode() < 4) {
                    // The entity id is resolved through controllableBody for this player; a null
                    // result means there is no body the player may control, and the request is
                    // ignored.
                    HumanoidMindEntity mind = MindPrimaryBehaviorService.controllableBody(sp, payload.entityId());
                    if (mind != null) {
                        mind.setCombatMode(payload.mode());
                    }
                }
            });
        });

        // 6. 护甲显示开关包：客户端 -> 服务端
        registrar.playToServer(ToggleArmorPayload.TYPE, ToggleArmorPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer sp) {
                    HumanoidMindEntity mind = MindPrimaryBehaviorService.controllableBody(sp, payload.entityId());
                    if (mind != null) {
                        // The armor display flag is set on the body returned by controllableBody,
                        // the same resolution the combat mode handler uses.
                        mind.setShowArmor(payload.show());
                    }
                }
            });
        });

        // 7. 发光开关包：客户端 -> 服务端 (清除旧心智身体的发光，仅对被偏爱的玩家点亮当前心智)
        registrar.playToServer(ToggleGlowPayload.TYPE, ToggleGlowPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                // The glow target is the server's own record of the player's active mind, not a
                // value from the client; only the previous id comes from the payload.
                Player player = context.player();
                if (player instanceof ServerPlayer sp) {
                    // A null active mind leaves humanTarget false and authorizedReader false, so
                    // at most the old body's glow is cleared.
                    UUID targetMindId = MindIdentityManager.resolveActiveMind(sp);
                    UUID oldMindId = null;
                    // A blank or malformed previousMindId leaves oldMindId null, which skips the
                    // clearing step below.
                    try { oldMindId = UUID.fromString(payload.previousMindId()); } catch (IllegalArgumentException ignored) {}

                    // Only the player the active mind currently favors may light it; for any other
                    // sender authorizedReader is false.
                    ServerPlayer favoredPlayer = targetMindId == null ? null : HivemindAIController.getFavoredPlayer(sp.serverLevel(), targetMindId);
                    boolean authorizedReader = favoredPlayer != null && favoredPlayer.getUUID().equals(player.getUUID());
                    // Metamorphosis state decides which entity kind carries the mind: a
                    // HumanoidMindEntity in human state, otherwise a "spore:proto" mob.
                    HiveWorldData hiveData = HiveWorldData.get(sp.serverLevel().getServer().overworld());
                    boolean humanTarget = targetMindId != null && hiveData.getMetaState(targetMindId) == MetamorphosisManager.STATE_HUMAN;

                    // 遍历所有维度的实体
                    for (ServerLevel level : sp.server.getAllLevels()) {
                        // Every entity in every loaded level is visited, so the cost grows with
                        // the server's total entity count.
                        for (Entity entity : level.getAllEntities()) {
                            // 1. 清除旧身体的 Glowing
                            if (oldMindId != null && MindIdentityManager.isMindEntity(entity) && oldMindId.equals(MindIdentityManager.ensureMindId(entity))) {
                                // Glowing is removed from any living body of the old mind, whether
                                // or not the sender is authorized.
                                if (entity instanceof LivingEntity living) living.removeEffect(MobEffects.GLOWING);
                            }

                            // 2. 给新的身体加光 (仅当开启时)
                            if (authorizedReader) {
                                // targetMatch is set only when the entity is the body form that
                                // matches the stored state and its ensured mind id equals the
                                // active mind.
                                boolean targetMatch = false;
                                if (humanTarget) {
                                    if (entity instanceof HumanoidMindEntity && targetMindId.equals(MindIdentityManager.ensureMindId(entity))) {
                                        targetMatch = true;
                                    }
                                } else if (entity instanceof Mob mob) {
                                    // The registry key is compared as the full string, so only the
                                    // entity type registered as "spore:proto" counts as the
                                    // non-human body.
                                    ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
                                    if (typeId != null && "spore:proto".equals(typeId.toString()) && targetMindId.equals(MindIdentityManager.ensureMindId(mob))) {
                                        targetMatch = true;
                                    }
                                }

                                // The effect is applied only to living entities, because glowing
                                // is a mob effect.
                                if (targetMatch && entity instanceof LivingEntity living) {
                                    // glow=true adds an endless, level 0 glowing effect with
                                    // particles and icon hidden; glow=false removes it.
                                    if (payload.glow()) {
                                        // -1 表示无限时长
                                        living.addEffect(new MobEffectInstance(MobEffects.GLOWING, -1, 0, false, false, false));
                                    } else {
                                        // Turning glow off for the current body uses the same
                                        // removal as clearing the old body.
                                        living.removeEffect(MobEffects.GLOWING);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        });

        // 8. 轮盘切换包：客户端 -> 服务端
        registrar.playToServer(CycleMindPayload.TYPE, CycleMindPayload.STREAM_CODEC, (payload, context) -> {
            // The handler answers by resending the full mind list to the sender.
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) sendMindList(sp);
            });
        });

        // Explicit list request from the client; the reply is built by sendMindList.
        registrar.playToServer(RequestMindListPayload.TYPE, RequestMindListPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) sendMindList(sp);
            });
        });

        // Recall flow: parse the id, let the recall service decide, tell the player the outcome
        // and refresh the list.
        registrar.playToServer(RecallMindGirlPayload.TYPE, RecallMindGirlPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) {
                    // An unparseable UUID arrives at recallAuthorized as null, and the service
                    // decides what result that gives.
                    UUID targetMindId = parseUuid(payload.mindUuid());
                    MindGirlRecallResult result = MindGirlRecallService.recallAuthorized(sp, targetMindId);
                    // The message key is built from the result's enum name in lower case with the
                    // root locale; a constant named ABC_DEF gives
                    // "spore_ai.mind_girl_recall.abc_def".
                    sp.sendSystemMessage(Component.translatable("spore_ai.mind_girl_recall." + result.name().toLowerCase(Locale.ROOT)));
                    // The list is resent after every attempt so the recallable flag and location
                    // shown on the client match the new state.
                    sendMindList(sp);
                }
            });
        });

        // Tracking start gives nothing back to the client; its only effect is possibly granting an
        // achievement.
        registrar.playToServer(StartMindTrackingPayload.TYPE, StartMindTrackingPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) return;
                HiveWorldData hiveData = HiveWorldData.get(sp.serverLevel().getServer().overworld());
                MultiMindWorldData multiMindData = MultiMindWorldData.get(sp.serverLevel().getServer().overworld());
                // The mind must be known, not archived and not permanently dead; otherwise the
                // request ends quietly.
                if (!hiveData.getKnownMindIds().contains(mindId) || multiMindData.isArchived(mindId) || hiveData.isPermanentlyDead(mindId)) return;
                var entity = MindIdentityManager.findMindEntity(sp.server, mindId);
                // A mind whose body cannot be found, or whose body is dead, also ends the request
                // without effect.
                if (entity == null || !entity.isAlive()) return;
                // The "cross_dimension_tracking" achievement is granted only when the body is in a
                // different dimension from the tracking player.
                if (!entity.level().dimension().equals(sp.serverLevel().dimension())) {
                    MindAchievementService.grantToPlayer(sp, "cross_dimension_tracking");
                }
            });
        });

        // Profile read: a bad id answers INVALID_REQUEST, a missing snapshot answers
        // MIND_NOT_FOUND, otherwise the snapshot itself is sent.
        registrar.playToServer(MindAIProfilePayloads.RequestMindAIProfilePayload.TYPE, MindAIProfilePayloads.RequestMindAIProfilePayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindAIProfilePayloads.MindAIProfileResultPayload(payload.mindUuid(), false, MindAIProfileMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                // The snapshot is taken for this player, so a null result covers both an unknown
                // mind and one the service will not expose to this player.
                var snapshot = MindAIProfileSelectionService.snapshot(sp, mindId);
                if (snapshot == null) {
                    PacketDistributor.sendToPlayer(sp, new MindAIProfilePayloads.MindAIProfileResultPayload(payload.mindUuid(), false, MindAIProfileMutationResult.Reason.MIND_NOT_FOUND.name()));
                    return;
                }
                PacketDistributor.sendToPlayer(sp, MindAIProfilePayloads.fromSnapshot(snapshot));
            });
        });

        // Profile change: the client sends the revision it last saw, and the service uses it in
        // deciding whether the change succeeds.
        registrar.playToServer(MindAIProfilePayloads.SetMindAIProfilePayload.TYPE, MindAIProfilePayloads.SetMindAIProfilePayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindAIProfilePayloads.MindAIProfileResultPayload(payload.mindUuid(), false, MindAIProfileMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                var result = MindAIProfileSelectionService.mutateSelection(sp, mindId, payload.providerProfileId(), payload.requestProfileId(), payload.expectedRevision());
                // A result packet is always sent, success or not, with the reason's enum name as
                // text.
                PacketDistributor.sendToPlayer(sp, new MindAIProfilePayloads.MindAIProfileResultPayload(payload.mindUuid(), result.success(), result.reason().name()));
                // The fresh snapshot goes out only when the service returns one, so a failed
                // change may still refresh the client's view.
                if (result.snapshot() != null) {
                    PacketDistributor.sendToPlayer(sp, MindAIProfilePayloads.fromSnapshot(result.snapshot()));
                }
            });
        });

        // Personality read mirrors the AI profile read: invalid id, missing mind or snapshot
        // reply.
        registrar.playToServer(MindPersonalityPayloads.RequestMindPersonalityPayload.TYPE, MindPersonalityPayloads.RequestMindPersonalityPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), false, MindPersonalityMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                MindPersonalitySnapshot snapshot = MindPersonalityService.snapshot(sp, mindId);
                if (snapshot == null) {
                    PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), false, MindPersonalityMutationResult.Reason.MIND_NOT_FOUND.name()));
                    return;
                }
                PacketDistributor.sendToPlayer(sp, MindPersonalityPayloads.fromSnapshot(snapshot));
            });
        });

        registrar.playToServer(MindPersonalityPayloads.SetMindPersonalityPayload.TYPE, MindPersonalityPayloads.SetMindPersonalityPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), false, MindPersonalityMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                // The seven trait values are passed in the constructor's order, so reordering
                // payload fields requires updating this call too.
                MindPersonalityProfile profile = new MindPersonalityProfile(
                        payload.yandere(), payload.tsundere(), payload.aloof(), payload.gentle(),
                        payload.sharpTongue(), payload.dominant(), payload.fungalTone()
                );
                // Style traits, advanced script and the reply color override are passed alongside
                // the profile; the color string is first converted by
                // MindReplyColorRules.parseOverride.
                MindPersonalityMutationResult result = MindPersonalityService.mutate(
                        sp,
                        mindId,
                        profile,
                        payload.styleTraits(),
                        payload.advancedScript(),
                        MindReplyColorRules.parseOverride(payload.replyColor()),
                        payload.expectedRevision()
                );
                // Result first, then the optional snapshot, the same order the other personality
                // handlers use.
                PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), result.success(), result.reason().name()));
                if (result.snapshot() != null) {
                    PacketDistributor.sendToPlayer(sp, MindPersonalityPayloads.fromSnapshot(result.snapshot()));
                }
            });
        });

        registrar.playToServer(MindPersonalityPayloads.ResetMindPersonalityPayload.TYPE, MindPersonalityPayloads.ResetMindPersonalityPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), false, MindPersonalityMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                // Reset is checked against the same expected revision as an edit.
                MindPersonalityMutationResult result = MindPersonalityService.reset(sp, mindId, payload.expectedRevision());
                PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), result.success(), result.reason().name()));
                if (result.snapshot() != null) {
                    PacketDistributor.sendToPlayer(sp, MindPersonalityPayloads.fromSnapshot(result.snapshot()));
                }
            });
        });

        registrar.playToServer(MindPersonalityPayloads.ImportLegacyPersonalityPayload.TYPE, MindPersonalityPayloads.ImportLegacyPersonalityPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), false, MindPersonalityMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                // Legacy import follows the same result-then-snapshot reply pattern.
                MindPersonalityMutationResult result = MindPersonalityService.importLegacy(sp, mindId, payload.expectedRevision());
                PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), result.success(), result.reason().name()));
                if (result.snapshot() != null) {
                    PacketDistributor.sendToPlayer(sp, MindPersonalityPayloads.fromSnapshot(result.snapshot()));
                }
            });
        });

        registrar.playToServer(MindPersonalityPayloads.DismissLegacyPersonalityPayload.TYPE, MindPersonalityPayloads.DismissLegacyPersonalityPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer sp)) return;
                UUID mindId = parseUuid(payload.mindUuid());
                if (mindId == null) {
                    PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), false, MindPersonalityMutationResult.Reason.INVALID_REQUEST.name()));
                    return;
                }
                // Dismissing the legacy personality also carries the expected revision and replies
                // the same way.
                MindPersonalityMutationResult result = MindPersonalityService.dismissLegacy(sp, mindId, payload.expectedRevision());
                PacketDistributor.sendToPlayer(sp, new MindPersonalityPayloads.MindPersonalityResultPayload(payload.mindUuid(), result.success(), result.reason().name()));
                if (result.snapshot() != null) {
                    PacketDistributor.sendToPlayer(sp, MindPersonalityPayloads.fromSnapshot(result.snapshot()));
                }
            });
        });
        // Connecting binds the player to the mind; stats are synced only when bind reports
        // success.
        registrar.playToServer(ConnectMindPayload.TYPE, ConnectMindPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) {
                    UUID mindId = parseUuid(payload.mindUuid());
                    if (mindId != null && MindIdentityManager.bind(sp, mindId)) {
                        HivemindAIController.syncMindStats(sp, mindId);
                    }
                    // The list is resent even when binding fails, so the client drops a stale
                    // selection.
                    sendMindList(sp);
                }
            });
        });

        // Rename requires a parsed id, a non-empty normalized name and canRenameMind; any failure
        // leaves the name unchanged and only resends the list.
        registrar.playToServer(RenameMindPayload.TYPE, RenameMindPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) {
                    UUID mindId = parseUuid(payload.mindUuid());
                    HiveWorldData hiveData = HiveWorldData.get(sp.serverLevel().getServer().overworld());
                    MultiMindWorldData multiMindData = MultiMindWorldData.get(sp.serverLevel().getServer().overworld());
                    // The raw client name is normalized first, and it is the normalized value that
                    // is tested for emptiness and stored.
                    String normalizedName = MindUiRules.normalizeMindName(payload.newName());
                    if (mindId != null && !normalizedName.isEmpty() && canRenameMind(sp, hiveData, multiMindData, mindId)) {
                        hiveData.setMindName(mindId, normalizedName);
                    }
                    sendMindList(sp);
                }
            });
        });

        // Deletion purges data only if MindUiRules.canDelete accepts the archive flag, the
        // confirmation flag, the manage permission and ownership together.
        registrar.playToServer(DeleteMindPayload.TYPE, DeleteMindPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) {
                    UUID mindId = parseUuid(payload.mindUuid());
                    MultiMindWorldData multiMindData = MultiMindWorldData.get(sp.serverLevel().getServer().overworld());
                    // The stored owner is looked up only for a parsed id; with a null id the owner
                    // is null and the ownership test is false.
                    UUID owner = mindId == null ? null : HivemindAIController.storedOwner(HiveWorldData.get(sp.server.overworld()), mindId);
                    if (mindId != null && MindUiRules.canDelete(multiMindData.isArchived(mindId), payload.confirmed(),
                            MindAIProfilePermissionService.canManagePermissions(sp), sp.getUUID().equals(owner))) {
                        // The purge is given the sender's current level together with the mind id.
                        MindDataPurgeService.purgeArchivedMind(sp.serverLevel(), mindId);
                    }
                    // The list is resent whether or not anything was deleted.
                    sendMindList(sp);
                }
            });
        });
    }

    /**
     * Returns null for null, blank or malformed input; for example "abc" makes UUID.fromString
     * throw, and the exception becomes null.
     */
    private static UUID parseUuid(String raw) {
        try { return raw == null || raw.isBlank() ? null : UUID.fromString(raw); }
        catch (IllegalArgumentException ignored) { return null; }
    }

    /**
     * Returns false on any null argument or for an id found neither among known nor among archived
     * minds. Otherwise MindUiRules.canRename decides from the archive flag, the manage permission
     * and whether the stored owner equals the player.
     */
    private static boolean canRenameMind(ServerPlayer player, HiveWorldData hiveData, MultiMindWorldData mindData, UUID mindId) {
        if (player == null || hiveData == null || mindData == null || mindId == null) return false;
        boolean known = hiveData.getKnownMindIds().contains(mindId) || mindData.getArchivedMindIds().contains(mindId);
        if (!known) return false;
        UUID owner = HivemindAIController.storedOwner(hiveData, mindId);
        return MindUiRules.canRename(mindData.isArchived(mindId), MindAIProfilePermissionService.canManagePermissions(player),
                owner != null && owner.equals(player.getUUID()));
    }

    /**
     * Builds the sender's full mind list from both overworld stores and sends it as one payload;
     * many handlers above call it as their final step.
     */
    private static void sendMindList(ServerPlayer player) {
        // Both data stores are always taken from the overworld, whichever dimension the player is
        // in.
        ServerLevel overworld = player.serverLevel().getServer().overworld();
        HiveWorldData hiveData = HiveWorldData.get(overworld);
        MultiMindWorldData multiMindData = MultiMindWorldData.get(overworld);
        // Known and archived ids are merged in a set, so a mind in both appears once.
        Set<UUID> ids = new HashSet<>(hiveData.getKnownMindIds());
        ids.addAll(multiMindData.getArchivedMindIds());
        // Sorting is by name, ignoring case, then by UUID string, so "alpha" comes before "Beta",
        // and two minds named "Spore" are ordered by their UUID text.
        List<UUID> sortedIds = new ArrayList<>(ids);
        sortedIds.sort(Comparator.<UUID, String>comparing(hiveData::getMindName, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(UUID::toString));
        // A disconnected player has no active mind in the list, which also makes every relation
        // NO_ACTIVE.
        UUID activeId = multiMindData.isPlayerDisconnected(player.getUUID()) ? null : hiveData.getActiveMind(player.getUUID());
        List<MindListEntry> entries = new ArrayList<>();
        for (UUID mindId : sortedIds) {
            boolean archived = multiMindData.isArchived(mindId);
            boolean permanentlyDead = hiveData.isPermanentlyDead(mindId);
            // Each mind is looked up live on the server; a null entity means the body was not
            // found.
            var liveEntity = MindIdentityManager.findMindEntity(player.server, mindId);
            // Connectability depends only on a live body being found, the archive flag and
            // permanent death.
            boolean connectable = MindUiRules.canConnect(liveEntity != null, archived, permanentlyDead);
            boolean renameable = canRenameMind(player, hiveData, multiMindData, mindId);
            // Recall is offered only for a live, alive humanoid body of a mind that is not
            // archived, permanently dead, dormant or in either native recovery state.
            boolean recallable = liveEntity instanceof HumanoidMindEntity && liveEntity.isAlive()
                    && !archived && !permanentlyDead && !hiveData.isMindGirlDormant(mindId)
                    && !hiveData.isNativeTumorRecovery(mindId) && !hiveData.isNativeRecoveryActive(mindId);
            boolean storedHuman = hiveData.getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN;
            long respawnAt = hiveData.getRespawnAt(mindId);
            // The status string is chosen by MindUiRules from the lifecycle flags, respawn tick,
            // live presence and stored human state.
            String status = MindUiRules.lifecycleStatus(archived, permanentlyDead, hiveData.isMindGirlDormant(mindId),
                    hiveData.isNativeRecoveryActive(mindId), hiveData.isNativeTumorRecovery(mindId), respawnAt,
                    liveEntity != null, storedHuman);
            // Defaults mean no location: kind NONE, empty dimension and zero coordinates.
            String locationKind = "NONE";
            String locationDimension = "";
            int locationX = 0, locationY = 0, locationZ = 0;
            // A live body refreshes the remembered location as a side effect and reports its own
            // block position as LIVE_ENTITY.
            if (liveEntity != null) {
                hiveData.rememberMindLocation(mindId, liveEntity);
                locationKind = "LIVE_ENTITY";
                locationDimension = liveEntity.level().dimension().location().toString();
                locationX = liveEntity.blockPosition().getX();
                locationY = liveEntity.blockPosition().getY();
                locationZ = liveEntity.blockPosition().getZ();
            } else {
                // Without a live body the last remembered location is reported as LAST_KNOWN, if
                // there is one.
                HiveWorldData.MindLocation lastKnown = hiveData.getLastKnownMindLocation(mindId);
                if (lastKnown != null) {
                    locationKind = "LAST_KNOWN";
                    locationDimension = lastKnown.dimension();
                    locationX = lastKnown.x();
                    locationY = lastKnown.y();
                    locationZ = lastKnown.z();
                }
            }
            // The position text falls back to a fixed message saying the mind was not found and
            // may be in a remnant, a tumor or an unloaded chunk.
            String position = hiveData.getLastKnownMindPosition(mindId);
            if (position == null) position = "未找到（可能处于残块、肿瘤或未加载区块）";
            // At most one countdown is chosen, in priority order: world rebirth for archived
            // minds, then tumor growth, then core respawn; otherwise kind NONE with target -1.
            long rebirthTick = hiveData.getRebirthTick(mindId);
            String countdownKind = "NONE";
            long countdownTarget = -1L;
            if (archived && rebirthTick >= 0L) {
                countdownKind = "WORLD_REBIRTH";
                countdownTarget = rebirthTick;
            } else if (!archived && !permanentlyDead && hiveData.isNativeTumorRecovery(mindId)) {
                // For the tumor case the target is the remaining tick count from the snapshot, not
                // a stored tick value; a negative count is labeled TUMOR_UNKNOWN and the negative
                // value is sent as is.
                long remaining = MindTumorGrowthSnapshot.remainingTicks(player.server, mindId);
                countdownKind = remaining < 0L ? "TUMOR_UNKNOWN" : "TUMOR_GROWTH";
                countdownTarget = remaining;
            } else if (!archived && !permanentlyDead && respawnAt >= 0L) {
                countdownKind = "CORE_RESPAWN";
                countdownTarget = respawnAt;
            }
            // Relation is NO_ACTIVE without an active mind, SELF for the active mind itself, and
            // otherwise the conflict manager's state name between the active mind and this one.
            String relation = activeId == null ? "NO_ACTIVE" : mindId.equals(activeId) ? "SELF" : MindConflictManager.relationState(overworld, activeId, mindId).name();
            // Affection is stored per mind and player; the configured initial affection is given
            // as the default value for the lookup.
            entries.add(new MindListEntry(mindId.toString(), MindIdentityManager.shortId(mindId),
                hiveData.getMindName(mindId), status,
                hiveData.getStoredAffection(mindId, player.getUUID(), HiveConfig.INITIAL_AFFECTION.get()),
                hiveData.getMindInfectionPoints(mindId), storedHuman,
                position, locationKind, locationDimension, locationX, locationY, locationZ, connectable, archived, permanentlyDead,
                mindId.equals(activeId), renameable, recallable,
                hiveData.getRemainingLives(mindId), hiveData.getMaxLives(mindId),
                countdownKind, countdownTarget, relation));
        }
        // The active id is sent as an empty string when null, together with the player's points
        // and the current overworld game time.
        PacketDistributor.sendToPlayer(player, new SyncMindListPayload(entries, activeId == null ? "" : activeId.toString(),
            hiveData.getPlayerPoints(player.getUUID()), overworld.getGameTime()));
    }

    // 数据同步包结构
    public record SyncStatsPayload(double affection, int hivePoints, int playerPoints, String mindName, String mindId, String mindUuid, int mindCount, boolean detailedIdentity, boolean humanForm, String targetPos) implements CustomPacketPayload {
        /**
         * Payload ids must match on client and server; this one is "spore_ai:sync_stats".
         */
        public static final Type<SyncStatsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "sync_stats"));
        public static final StreamCodec<FriendlyByteBuf, SyncStatsPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.write(buf), (buf) -> new SyncStatsPayload(buf));
        /**
         * The reading order must match write exactly: double, two ints, three strings, a varint,
         * two booleans, a final string.
         */
        public SyncStatsPayload(FriendlyByteBuf buf) {
            this(buf.readDouble(), buf.readInt(), buf.readInt(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean(), buf.readUtf());
        }
        public void write(FriendlyByteBuf buf) {
            // mindCount is written as a varint and the other integers as fixed four-byte ints,
            // matching the reading constructor.
            buf.writeDouble(affection); buf.writeInt(hivePoints); buf.writeInt(playerPoints); buf.writeUtf(mindName); buf.writeUtf(mindId); buf.writeUtf(mindUuid); buf.writeVarInt(mindCount); buf.writeBoolean(detailedIdentity); buf.writeBoolean(humanForm); buf.writeUtf(targetPos);
        }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    public record SyncMindListPayload(List<MindListEntry> entries, String activeMindUuid, int playerPoints, long serverGameTime) implements CustomPacketPayload {
        /**
         * Server-to-client list payload; entries are written before the active id, points and game
         * time.
         */
        public static final Type<SyncMindListPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "sync_mind_list"));
        public static final StreamCodec<FriendlyByteBuf, SyncMindListPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new SyncMindListPayload(buf));
        public SyncMindListPayload(FriendlyByteBuf buf) { this(readEntries(buf), buf.readUtf(), buf.readInt(), buf.readLong()); }
        private static List<MindListEntry> readEntries(FriendlyByteBuf buf) {
            // The decoder reads at most 256 entries; a count of 300 is clamped to 256, and a
            // negative count to 0.
            int size = Math.max(0, Math.min(256, buf.readVarInt()));
            List<MindListEntry> entries = new ArrayList<>(size);
            for (int i = 0; i < size; i++) entries.add(new MindListEntry(buf));
            // The decoded list is returned as an unmodifiable copy.
            return List.copyOf(entries);
        }
        /**
         * The writer puts the full entry count and replaces a null active id with an empty string.
         */
        public void write(FriendlyByteBuf buf) { buf.writeVarInt(entries.size()); for (MindListEntry entry : entries) entry.write(buf); buf.writeUtf(activeMindUuid == null ? "" : activeMindUuid); buf.writeInt(playerPoints); buf.writeLong(serverGameTime); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * Empty request; both the reading constructor and write touch no bytes.
     */
    public record RequestMindListPayload() implements CustomPacketPayload {
        public static final Type<RequestMindListPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "request_mind_list"));
        public static final StreamCodec<FriendlyByteBuf, RequestMindListPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new RequestMindListPayload(buf));
        public RequestMindListPayload(FriendlyByteBuf buf) { this(); }
        public void write(FriendlyByteBuf buf) {}
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * Both sides limit the UUID string to 36 characters, the length of a canonical UUID in text
     * form.
     */
    public record StartMindTrackingPayload(String mindUuid) implements CustomPacketPayload {
        public static final Type<StartMindTrackingPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "start_mind_tracking"));
        public static final StreamCodec<FriendlyByteBuf, StartMindTrackingPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new StartMindTrackingPayload(buf));
        public StartMindTrackingPayload(FriendlyByteBuf buf) { this(buf.readUtf(36)); }
        /**
         * A null UUID is sent as an empty string, which parseUuid on the server turns back into
         * null.
         */
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid == null ? "" : mindUuid, 36); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * Same 36-character UUID framing as the tracking payload.
     */
    public record RecallMindGirlPayload(String mindUuid) implements CustomPacketPayload {
        public static final Type<RecallMindGirlPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "recall_mind_girl"));
        public static final StreamCodec<FriendlyByteBuf, RecallMindGirlPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new RecallMindGirlPayload(buf));
        public RecallMindGirlPayload(FriendlyByteBuf buf) { this(buf.readUtf(36)); }
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid == null ? "" : mindUuid, 36); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * Every field is serialized in declaration order; changing a field means changing the reading
     * constructor and write together.
     */
    public record MindListEntry(String mindUuid, String shortId, String name, String status,
            double affection, int mindNutrients, boolean humanForm, String position,
            String locationKind, String locationDimension, int locationX, int locationY, int locationZ,
            boolean connectable, boolean archived, boolean permanentlyDead,
            boolean active, boolean renameable, boolean recallable,
            int remainingLives, int maxLives,
            String countdownKind, long countdownTargetTick, String relationToActive) {
        /**
         * Reads in the order write produces; lives are varints, coordinates fixed ints, the
         * countdown target a long.
         */
        public MindListEntry(FriendlyByteBuf buf) {
            this(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readDouble(), buf.readInt(),
                    buf.readBoolean(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readVarInt(), buf.readVarInt(), buf.readUtf(), buf.readLong(), buf.readUtf());
        }
        /**
         * Name, status, position and the id strings are written without null checks, so callers
         * must fill them.
         */
        public void write(FriendlyByteBuf buf) {
            buf.writeUtf(mindUuid); buf.writeUtf(shortId); buf.writeUtf(name); buf.writeUtf(status);
            buf.writeDouble(affection); buf.writeInt(mindNutrients); buf.writeBoolean(humanForm); buf.writeUtf(position);
            // Nulls in location kind, dimension, countdown kind and relation become "NONE", "",
            // "NONE" and "NO_ACTIVE", the same defaults sendMindList uses.
            buf.writeUtf(locationKind == null ? "NONE" : locationKind);
            buf.writeUtf(locationDimension == null ? "" : locationDimension);
            buf.writeInt(locationX); buf.writeInt(locationY); buf.writeInt(locationZ);
            buf.writeBoolean(connectable); buf.writeBoolean(archived); buf.writeBoolean(permanentlyDead); buf.writeBoolean(active); buf.writeBoolean(renameable); buf.writeBoolean(recallable);
            // Lives are clamped on write: remainingLives -2 goes out as 0 and maxLives 0 as 1.
            buf.writeVarInt(Math.max(0, remainingLives)); buf.writeVarInt(Math.max(1, maxLives));
            buf.writeUtf(countdownKind == null ? "NONE" : countdownKind); buf.writeLong(countdownTargetTick);
            buf.writeUtf(relationToActive == null ? "NO_ACTIVE" : relationToActive);
        }
    }
    /**
     * Connect request; the UUID string has no length limit here, unlike the tracking and rename
     * payloads.
     */
    public record ConnectMindPayload(String mindUuid) implements CustomPacketPayload {
        public static final Type<ConnectMindPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "connect_mind"));
        public static final StreamCodec<FriendlyByteBuf, ConnectMindPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new ConnectMindPayload(buf));
        public ConnectMindPayload(FriendlyByteBuf buf) { this(buf.readUtf()); }
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid == null ? "" : mindUuid); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    public record RenameMindPayload(String mindUuid, String newName) implements CustomPacketPayload {
        public static final Type<RenameMindPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "rename_mind"));
        public static final StreamCodec<FriendlyByteBuf, RenameMindPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new RenameMindPayload(buf));
        /**
         * Names are capped at 32 characters on both sides, before the server normalizes them.
         */
        public RenameMindPayload(FriendlyByteBuf buf) { this(buf.readUtf(36), buf.readUtf(32)); }
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid == null ? "" : mindUuid, 36); buf.writeUtf(newName == null ? "" : newName, 32); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * The confirmed flag travels with the id, and the server passes it to MindUiRules.canDelete.
     */
    public record DeleteMindPayload(String mindUuid, boolean confirmed) implements CustomPacketPayload {
        public static final Type<DeleteMindPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "delete_mind"));
        public static final StreamCodec<FriendlyByteBuf, DeleteMindPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new DeleteMindPayload(buf));
        public DeleteMindPayload(FriendlyByteBuf buf) { this(buf.readUtf(), buf.readBoolean()); }
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid == null ? "" : mindUuid); buf.writeBoolean(confirmed); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * Carries no data; it only triggers the totem animation on the client.
     */
    public record TriggerAnimPayload() implements CustomPacketPayload {
        public static final Type<TriggerAnimPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "trigger_anim"));
        public static final StreamCodec<FriendlyByteBuf, TriggerAnimPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), buf -> new TriggerAnimPayload(buf));
        public TriggerAnimPayload(FriendlyByteBuf buf) { this(); }
        public void write(FriendlyByteBuf buf) {}
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    // 3.1 坐骑同步包结构
    public record SyncMountPayload(int vehicleId, int riderId, boolean mounted) implements CustomPacketPayload {
        /**
         * Vehicle and rider are network entity ids written as varints; mounted tells whether the
         * rider is on or off.
         */
        public static final Type<SyncMountPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "sync_mount"));
        public static final StreamCodec<FriendlyByteBuf, SyncMountPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new SyncMountPayload(buf));
        public SyncMountPayload(FriendlyByteBuf buf) { this(buf.readVarInt(), buf.readVarInt(), buf.readBoolean()); }
        public void write(FriendlyByteBuf buf) { buf.writeVarInt(vehicleId); buf.writeVarInt(riderId); buf.writeBoolean(mounted); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // 3.2 坐下/跟随切换包结构
    public record ToggleSitPayload(int entityId, boolean sit) implements CustomPacketPayload {
        /**
         * The entity id is written as a fixed int, and sit selects STANDBY or FOLLOW on the
         * server.
         */
        public static final Type<ToggleSitPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "toggle_sit"));
        public static final StreamCodec<FriendlyByteBuf, ToggleSitPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new ToggleSitPayload(buf));
        public ToggleSitPayload(FriendlyByteBuf buf) { this(buf.readInt(), buf.readBoolean()); }
        public void write(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.writeBoolean(sit); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // 3.3 坐骑技能包结构
    public record UseMountSkillPayload(int vehicleId) implements CustomPacketPayload {
        /**
         * Only the vehicle's entity id is sent; the server pairs it with the sending player.
         */
        public static final Type<UseMountSkillPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "use_mount_skill"));
        public static final StreamCodec<FriendlyByteBuf, UseMountSkillPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new UseMountSkillPayload(buf));
        public UseMountSkillPayload(FriendlyByteBuf buf) { this(buf.readVarInt()); }
        public void write(FriendlyByteBuf buf) { buf.writeVarInt(vehicleId); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // 5. 战斗模式切换包结构
    public record ChangeCombatModePayload(int entityId, int mode) implements CustomPacketPayload {
        /**
         * The mode is sent unchecked as an int; the server handler enforces the 0 to 3 range.
         */
        public static final Type<ChangeCombatModePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "change_combat_mode"));
        public static final StreamCodec<FriendlyByteBuf, ChangeCombatModePayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new ChangeCombatModePayload(buf));
        public ChangeCombatModePayload(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt()); }
        public void write(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.writeInt(mode); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // 6. 护甲显示开关包结构
    public record ToggleArmorPayload(int entityId, boolean show) implements CustomPacketPayload {
        /**
         * Show flag for the armor of the body with the given entity id.
         */
        public static final Type<ToggleArmorPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "toggle_armor"));
        public static final StreamCodec<FriendlyByteBuf, ToggleArmorPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new ToggleArmorPayload(buf));
        public ToggleArmorPayload(FriendlyByteBuf buf) { this(buf.readInt(), buf.readBoolean()); }
        public void write(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.writeBoolean(show); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // 7. 发光开关包结构 (附带 previousMindId 字段)
    public record ToggleGlowPayload(boolean glow, String previousMindId) implements CustomPacketPayload {
        /**
         * previousMindId may be empty; the server treats an empty or malformed id as no previous
         * mind.
         */
        public static final Type<ToggleGlowPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "toggle_glow"));
        public static final StreamCodec<FriendlyByteBuf, ToggleGlowPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new ToggleGlowPayload(buf));
        public ToggleGlowPayload(FriendlyByteBuf buf) { this(buf.readBoolean(), buf.readUtf()); }
        public void write(FriendlyByteBuf buf) { buf.writeBoolean(glow); buf.writeUtf(previousMindId == null ? "" : previousMindId); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // 8. 轮盘切换包结构
    public record CycleMindPayload(int direction) implements CustomPacketPayload {
        public static final Type<CycleMindPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "cycle_mind"));
        public static final StreamCodec<FriendlyByteBuf, CycleMindPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), (buf) -> new CycleMindPayload(buf));
        /**
         * A single signed byte is read back as an int.
         */
        public CycleMindPayload(FriendlyByteBuf buf) { this(buf.readByte()); }
        /**
         * The direction is reduced to a sign: -5 goes out as -1, while 0 or 7 goes out as 1.
         */
        public void write(FriendlyByteBuf buf) { buf.writeByte(direction < 0 ? -1 : 1); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
