package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "spore_ai")
public class HiveBrain {
    public static final HiveBrain INSTANCE = new HiveBrain();

    static final String PROTO_ID = "spore:proto";
    static final int SPAWN_SEARCH_RADIUS = 16;
    static final int SPAWN_VERTICAL_RANGE = 8;
    /**
     * Five minutes is 6000 ticks.
     */
    static final long CORE_RESPAWN_TICKS = 5L * 60L * 20L;
    /**
     * Computed once: 33 × 33 = 1089 offsets, nearest first.
     */
    private static final List<int[]> SPAWN_OFFSETS = spawnSearchOffsets(SPAWN_SEARCH_RADIUS);

    private HiveBrain() {
    }

    public static boolean isSporeEntity(Entity entity) {
        if (entity == null) return false;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && "spore".equals(id.getNamespace());
    }

    static boolean isProto(Entity entity) {
        if (entity == null) return false;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && PROTO_ID.equals(id.toString());
    }

    public Mob summonInitialMind(ServerLevel level, BlockPos preferred) {
        return spawnNewMind(level, preferred, null);
    }

    public Mob summonNewWorldMind(ServerLevel level, BlockPos origin, UUID originMindId) {
        // A null origin falls back to the world spawn.
        return spawnNewMind(level, origin == null && level != null ? level.getSharedSpawnPos() : origin, originMindId);
    }

    private Mob spawnNewMind(ServerLevel level, BlockPos preferred, UUID excludedMindId) {
        if (level == null || preferred == null) return null;
        UUID mindId = UUID.randomUUID();
        while (mindId.equals(excludedMindId)) mindId = UUID.randomUUID();
        Mob proto = spawnCore(level, preferred, mindId);
        if (proto == null) return null;
        MinecraftServer server = level.getServer();
        HiveWorldData data = HiveWorldData.get(server.overworld());
        data.registerMind(mindId); // also gives it initialInfectionPoints
        data.rememberMindLocation(mindId, proto);
        return proto;
    }

    // A Proto carrying the given mind, placed at a safe spot near `preferred`; null if none could be added.
    private Mob spawnCore(ServerLevel level, BlockPos preferred, UUID mindId) {
        BlockPos pos = findSafeSpawnPosition(level, preferred);
        ResourceLocation protoKey = ResourceLocation.tryParse(PROTO_ID);
        if (pos == null || protoKey == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(protoKey)) return null;
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(protoKey);
        if (!(type.create(level) instanceof Mob proto)) return null;
        MindIdentityManager.setMindId(proto, mindId);
        proto.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        proto.setPersistenceRequired();
        return level.addFreshEntity(proto) ? proto : null;
    }

    // The nearest loaded spot within 16 blocks with solid dry ground and two free dry blocks above it.
    public BlockPos findSafeSpawnPosition(ServerLevel level, BlockPos preferred) {
        if (level == null || preferred == null) return null;
        for (int[] offset : SPAWN_OFFSETS) {
            int x = preferred.getX() + offset[0];
            int z = preferred.getZ() + offset[1];
            // Unloaded columns are skipped, so the search never loads chunks.
            if (!level.hasChunkAt(new BlockPos(x, preferred.getY(), z))) continue;
            // Tries the preferred height first, then outward up to ±8, and finally the surface of
            // the column.
            for (int dy : verticalSearchOrder(SPAWN_VERTICAL_RANGE)) {
                BlockPos feet = new BlockPos(x, preferred.getY() + dy, z);
                if (isSafeStand(level, feet)) return feet;
            }
            BlockPos surface = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (isSafeStand(level, surface)) return surface;
        }
        return null;
    }

    private static boolean isSafeStand(ServerLevel level, BlockPos feet) {
        // Keeps the floor and the head block inside the build height.
        if (feet.getY() <= level.getMinBuildHeight() || feet.getY() + 1 >= level.getMaxBuildHeight()) return false;
        BlockPos floor = feet.below();
        BlockState ground = level.getBlockState(floor);
        // Ground must be solid and dry. The feet and head blocks must neither block movement nor
        // hold fluid.
        return ground.isSolid() && ground.getFluidState().isEmpty()
                && isOpen(level, feet) && isOpen(level, feet.above());
    }

    private static boolean isOpen(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.blocksMotion() && state.getFluidState().isEmpty();
    }

    // Horizontal offsets of the square of the given radius, nearest first (ties in a fixed order).
    static List<int[]> spawnSearchOffsets(int radius) {
        List<int[]> offsets = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) offsets.add(new int[]{dx, dz});
        }
        // Sorted by squared distance, with ties broken by dx then dz, so the order never varies.
        // (0,0) comes first, then (-1,0), (0,-1), (0,1), (1,0).
        offsets.sort(Comparator.<int[]>comparingInt(o -> o[0] * o[0] + o[1] * o[1])
                .thenComparingInt(o -> o[0]).thenComparingInt(o -> o[1]));
        return List.copyOf(offsets);
    }

    // 0, +1, -1, +2, -2 ... up to the range.
    static int[] verticalSearchOrder(int range) {
        // For range 2 this gives [0, 1, -1, 2, -2]. Slot 0 stays 0.
        int[] order = new int[range * 2 + 1];
        for (int i = 1; i <= range; i++) {
            order[i * 2 - 1] = i;
            order[i * 2] = -i;
        }
        return order;
    }

    public int countMindEntities(MinecraftServer server) {
        if (server == null) return 0;
        HiveWorldData data = HiveWorldData.get(server.overworld());
        Set<UUID> minds = new HashSet<>();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                UUID mindId = entity.isAlive() ? MindIdentityManager.peekMindId(entity) : null;
                if (mindId == null) continue;
                // A mind counts once, whether through a live body that is not a hive tumor or
                // through its cocoon entity.
                boolean body = MindIdentityManager.isMindEntity(entity) && !MindIdentityManager.isHiveTumor(entity);
                if (body || entity.getUUID().equals(data.getCocoonEntityId(mindId))) minds.add(mindId);
            }
        }
        return minds.size();
    }

    // The player's active mind core: its live body, else its last known spot in this dimension, else the player.
    public Vec3 getHiveOrigin(ServerPlayer player) {
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) return player.position();
        Entity body = MindIdentityManager.findMindEntity(player.server, mindId);
        // A body in another dimension is ignored.
        if (body != null && body.level() == player.level()) return body.position();
        HiveWorldData.MindLocation last = HiveWorldData.get(player.server.overworld()).getLastKnownMindLocation(mindId);
        if (last != null && player.level().dimension().location().toString().equals(last.dimension())) {
            return Vec3.atBottomCenterOf(new BlockPos(last.x(), last.y(), last.z()));
        }
        return player.position();
    }

    public int getDeploymentCost(String entityId) {
        return UnitNutrientCostService.cost(entityId);
    }

    public int infectionPoints(ServerPlayer player) {
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        return mindId == null ? 0 : HiveWorldData.get(player.server.overworld()).getMindInfectionPoints(mindId);
    }

    public void addInfectionPoints(ServerPlayer player, int amount) {
        addInfectionPoints(player.server, MindIdentityManager.resolveActiveMind(player), amount);
    }

    public void addInfectionPoints(MinecraftServer server, UUID mindId, int amount) {
        if (server == null || mindId == null || amount == 0) return;
        HiveWorldData data = HiveWorldData.get(server.overworld());
        // The sum is taken in long and clamped to the int range, so large amounts cannot wrap
        // around.
        long total = (long) data.getMindInfectionPoints(mindId) + amount;
        data.setMindInfectionPoints(mindId, (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, total)));
    }

    // With overdraft the balance may fall to -maxOverdraftPoints; without it, it must cover the amount.
    public boolean deductInfectionPoints(ServerPlayer player, int amount, boolean allowOverdraft) {
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) return false;
        // Non-positive amounts succeed untouched, but only for a player with an active mind.
        if (amount <= 0) return true;
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        if (!allowOverdraft) return data.tryDeductMindInfectionPoints(mindId, amount);
        int balance = data.getMindInfectionPoints(mindId);
        if (!canDeduct(balance, amount, true, HiveConfig.MAX_OVERDRAFT_POINTS.get())) return false;
        data.setMindInfectionPoints(mindId, balance - amount);
        return true;
    }

    static boolean canDeduct(int balance, int amount, boolean allowOverdraft, int maxOverdraft) {
        if (amount <= 0) return true;
        // For example, with overdraft 100 and balance 20, amount 120 is allowed (-100) and 121 is
        // refused. Long arithmetic avoids overflow.
        long floor = allowOverdraft ? -(long) Math.max(0, maxOverdraft) : 0L;
        return (long) balance - amount >= floor;
    }

    // Proto death: cocoon, scheduled respawn or permanent death.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof Mob proto) || !isProto(proto)) return;
        if (!(proto.level() instanceof ServerLevel level)) return;
        UUID mindId = MindIdentityManager.peekMindId(proto);
        if (mindId == null) return;
        HiveWorldData data = HiveWorldData.get(level.getServer().overworld());
        // Metamorphosis may take over the death before any life is counted. The death is then
        // cancelled.
        if (MetamorphosisManager.interceptProtoDeath(level, proto, data)) {
            event.setCanceled(true);
            return;
        }
        // Archived or permanently dead minds are left alone.
        if (MultiMindWorldData.get(level.getServer().overworld()).isArchived(mindId) || data.isPermanentlyDead(mindId)) return;
        data.rememberMindLocation(mindId, proto);
        // A remaining life schedules the respawn on the overworld clock. Without one, the mind is
        // archived for good.
        if (data.consumeLife(mindId)) {
            data.setRespawnAt(mindId, level.getServer().overworld().getGameTime() + CORE_RESPAWN_TICKS);
        } else {
            MindWorldRebirthManager.archivePermanentlyDeadMind(level, mindId, proto.blockPosition());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (MetamorphosisManager.protectCocoonFromPlayer(event.getEntity(), event.getSource().getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) return;
        HiveWorldData data = HiveWorldData.get(server.overworld());
        // Copied so that ticking may change the known minds without disturbing this loop.
        List<UUID> minds = List.copyOf(data.getKnownMindIds());
        for (UUID mindId : minds) {
            // Cocoons tick every tick. Respawns are checked once a second.
            if (data.getMetaState(mindId) == MetamorphosisManager.STATE_HATCHING) tickCocoon(server, data, mindId);
        }
        if (server.getTickCount() % 20 == 0) {
            for (UUID mindId : minds) respawnIfDue(server, data, mindId);
        }
    }

    private static void tickCocoon(MinecraftServer server, HiveWorldData data, UUID mindId) {
        UUID cocoonId = data.getCocoonEntityId(mindId);
        if (cocoonId == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            // Only the level holding the cocoon ticks it. An unloaded cocoon does not tick.
            if (level.getEntity(cocoonId) != null) {
                MetamorphosisManager.tickCocoon(level, data, mindId);
                return;
            }
        }
    }

    // A lost core grows back at its last known spot once its respawn tick is due and that spot is loaded.
    private static void respawnIfDue(MinecraftServer server, HiveWorldData data, UUID mindId) {
        long respawnAt = data.getRespawnAt(mindId);
        // A negative value means no respawn is scheduled.
        if (respawnAt < 0L || server.overworld().getGameTime() < respawnAt) return;
        // These checks prevent a second core: none while archived, dead or hatching and beyond, or
        // while a body exists.
        if (MultiMindWorldData.get(server.overworld()).isArchived(mindId) || data.isPermanentlyDead(mindId)
                || data.getMetaState(mindId) >= MetamorphosisManager.STATE_HATCHING
                || MindIdentityManager.findMindEntity(server, mindId) != null) return;
        // Without a remembered dimension, the core returns at the overworld spawn.
        ServerLevel level = server.overworld();
        BlockPos origin = level.getSharedSpawnPos();
        HiveWorldData.MindLocation last = data.getLastKnownMindLocation(mindId);
        ServerLevel remembered = levelOf(server, last);
        if (remembered != null) {
            level = remembered;
            origin = new BlockPos(last.x(), last.y(), last.z());
        }
        // Waits for the spot to be loaded and retries a second later.
        if (!level.hasChunkAt(origin)) return;
        Mob proto = INSTANCE.spawnCore(level, origin, mindId);
        if (proto == null) return;
        data.registerRespawnedProto(mindId, proto);
        data.rememberMindLocation(mindId, proto);
    }

    private static ServerLevel levelOf(MinecraftServer server, HiveWorldData.MindLocation last) {
        ResourceLocation dimension = last == null ? null : ResourceLocation.tryParse(last.dimension());
        return dimension == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
    }

    // Lethal rescue: a mind fond enough of the player pays nutrients to cheat their death (as a totem, or pulling them
    // home and hibernating), else a dormant mind girl's totem in the bag shatters for them: her permanent death.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)
                || event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return; // like a totem: not /kill or the void
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        long now = player.server.overworld().getGameTime();
        UUID mindId = rescuer(player, data, now);
        if (mindId != null) {
            data.setRescued(mindId, true);
            // Minutes are converted to ticks at 1200 per minute.
            data.setLethalRescueCooldownUntil(mindId, now + (long) (HiveConfig.LETHAL_RESCUE_COOLDOWN_MINUTES.get() * 1200));
            boolean teleport = HiveConfig.LETHAL_RESCUE_MODE.get() == HiveConfig.RescueMode.TELEPORT;
            revive(player, !teleport);
            if (teleport) {
                pullHome(player, data, mindId);
                // Hibernation makes this mind skip rescues until it ends.
                data.setHibernationUntil(mindId, now + (long) (HiveConfig.HIBERNATION_MINUTES.get() * 1200));
            }
            player.displayClientMessage(Component.translatable(teleport ? "spore_ai.rescue.teleport" : "spore_ai.rescue.totem",
                    MindIdentityManager.getDisplayName(player.server, mindId)).withStyle(ChatFormatting.LIGHT_PURPLE), false);
        } else if (!shatterDormantTotem(player, data)) {
            return;
        }
        // Cancelling is what keeps the player alive.
        event.setCanceled(true);
    }

    // The active mind first, then the others that favour the player: awake, off cooldown, fond enough, able to pay.
    private static UUID rescuer(ServerPlayer player, HiveWorldData data, long now) {
        MultiMindWorldData multi = MultiMindWorldData.get(player.server.overworld());
        UUID active = MindIdentityManager.resolveActiveMind(player);
        List<UUID> minds = new ArrayList<>();
        if (active != null) minds.add(active);
        for (UUID id : data.getKnownMindIds()) {
            // Other minds qualify only when they favour this very player.
            if (!id.equals(active) && HivemindAIController.getFavoredPlayer(player.serverLevel(), id) == player) minds.add(id);
        }
        for (UUID id : minds) {
            // The active mind is listed first, so it rescues whenever it qualifies.
            if (multi.isArchived(id) || data.isPermanentlyDead(id) || data.isMindGirlDormant(id)
                    || now < data.getHibernationUntil(id) || now < data.getLethalRescueCooldownUntil(id)
                    || HivemindAIController.getAffection(player, id) < HiveConfig.LETHAL_RESCUE_AFFECTION_THRESHOLD.get()) continue;
            // The payment commits the rescue. A mind that cannot pay is skipped and the next one
            // is tried.
            if (data.tryDeductMindInfectionPoints(id, HiveConfig.COST_LETHAL_RESCUE.get())) return id;
        }
        return null;
    }

    private static boolean shatterDormantTotem(ServerPlayer player, HiveWorldData data) {
        if (!HiveConfig.ENABLE_TOTEM_PERMADEATH_RESCUE.get()) return false;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // Only hive totems flagged dormant and carrying a parseable mind id count.
            UUID mindId = stack.is(Sporeai.HIVE_TOTEM.get()) && tag.getBoolean("mind_girl_dormant") ? HiveWorldData.parse(tag.getString("mind_id")) : null;
            // The totem's mind must still be dormant and not permanently dead.
            if (mindId == null || !data.isMindGirlDormant(mindId) || data.isPermanentlyDead(mindId)) continue;
            String name = MindIdentityManager.getDisplayName(player.server, mindId);
            // One totem is spent, and the loop ends at the first match.
            stack.shrink(1);
            data.setMindGirlDormant(mindId, false);
            MindWorldRebirthManager.archivePermanentlyDeadMind(player.serverLevel(), mindId, player.blockPosition());
            revive(player, true);
            player.displayClientMessage(Component.translatable("spore_ai.rescue.totem_shattered", name).withStyle(ChatFormatting.RED), false);
            return true;
        }
        return false;
    }

    // As a totem of undying: one heart and its effects; the hive totem animation when a totem did it.
    private static void revive(ServerPlayer player, boolean totem) {
        // Sets one heart and clears effects. Then adds Regeneration II for 45 s, Absorption II for
        // 5 s and Fire Resistance for 40 s.
        player.setHealth(1.0F);
        player.removeAllEffects();
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
        if (!totem) return;
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        PacketDistributor.sendToPlayer(player, new Sporeai.TriggerAnimPayload());
    }

    // To the core (its body, else its last known spot), a spot the configured radius from it, or the player's spawn.
    private static void pullHome(ServerPlayer player, HiveWorldData data, UUID mindId) {
        MinecraftServer server = player.server;
        HiveConfig.TeleportDestination destination = HiveConfig.LETHAL_RESCUE_TELEPORT_DESTINATION.get();
        // The default destination is the player's respawn point, else the overworld spawn.
        ServerLevel level = server.getLevel(player.getRespawnDimension());
        BlockPos pos = player.getRespawnPosition();
        if (level == null || pos == null) pos = (level = server.overworld()).getSharedSpawnPos();
        boolean home = destination != HiveConfig.TeleportDestination.PLAYER_SPAWN;
        Entity body = home ? MindIdentityManager.findMindEntity(server, mindId) : null;
        HiveWorldData.MindLocation last = home ? data.getLastKnownMindLocation(mindId) : null;
        // For home destinations: the body, else its last known spot. If neither exists, the
        // respawn point stays.
        if (body != null && body.level() instanceof ServerLevel bodyLevel) {
            level = bodyLevel;
            pos = body.blockPosition();
        } else if (levelOf(server, last) instanceof ServerLevel remembered) {
            level = remembered;
            pos = new BlockPos(last.x(), last.y(), last.z());
        }
        if (destination == HiveConfig.TeleportDestination.HIVE_NEARBY) {
            // A random point on a circle of the configured radius, at the same height.
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0, radius = HiveConfig.LETHAL_RESCUE_TELEPORT_RADIUS.get();
            pos = pos.offset((int) Math.round(Math.cos(angle) * radius), 0, (int) Math.round(Math.sin(angle) * radius));
        }
        // If no safe spot is found nearby, the raw position is used.
        BlockPos safe = INSTANCE.findSafeSpawnPosition(level, pos);
        if (safe != null) pos = safe;
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot());
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Main hand only, so one click acts once, and only on the Proto of the player's active
        // mind.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getEntity() instanceof ServerPlayer player)
                || !isProto(event.getTarget())) return;
        UUID mindId = MindIdentityManager.peekMindId(event.getTarget());
        if (mindId == null || !mindId.equals(MindIdentityManager.resolveActiveMind(player))) return;
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        double affection = HivemindAIController.getAffection(player, mindId);
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            // An empty hand cancels the click only when metamorphosis was triggered.
            if (!MetamorphosisManager.tryTriggerWithEmptyHand(player, data, affection)) return;
        } else if (held.is(Items.TOTEM_OF_UNDYING) || held.is(Items.NETHER_STAR) || held.is(Items.DRAGON_EGG)) {
            // The item is consumed only if the sacrifice added a new offering, and never in
            // creative mode.
            int before = offeringCount(data, mindId);
            MetamorphosisManager.onItemSacrificed(player, held, data, affection);
            if (offeringCount(data, mindId) > before && !player.getAbilities().instabuild) held.shrink(1);
        } else {
            return;
        }
        // Stops the usual entity interaction from running as well.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    private static int offeringCount(HiveWorldData data, UUID mindId) {
        return (data.hasSacrificedTotem(mindId) ? 1 : 0) + (data.hasSacrificedStar(mindId) ? 1 : 0)
                + (data.hasSacrificedDragonEgg(mindId) ? 1 : 0);
    }
}
