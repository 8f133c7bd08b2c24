package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

// Detachments as entities: units appear at their side's node where the front is loaded, follow the plan's order,
// and each death costs the detachment one strength.
@EventBusSubscriber(modid = "spore_ai")
public final class WarDetachmentRuntime {
    /**
     * Persistent data key tying a mob to its detachment; it is saved with the entity.
     */
    static final String DETACHMENT_KEY = "SporeAIWarDetachment";
    private static final Map<UUID, Long> PENDING_ARRIVALS = new HashMap<>();

    private WarDetachmentRuntime() {
    }

    public static void clearPendingArrivals() {
        PENDING_ARRIVALS.clear();
    }

    // Reinforcements reach the front only after their march.
    static void scheduleArrival(UUID detachmentId, long arrivalTick) {
        // max keeps the latest arrival, so a reinforced detachment waits for its newest batch.
        PENDING_ARRIVALS.merge(detachmentId, arrivalTick, Math::max);
    }

    public static Set<UUID> loadedDetachmentIds(MinecraftServer server) {
        return loadedUnits(server).keySet();
    }

    public static Set<UUID> loadedFrontIds(MinecraftServer server, MultiMindWorldData state) {
        Set<UUID> loaded = new HashSet<>();
        for (WarFrontRecord front : state.getWarFronts())
            if (front.active() && loadedLevel(server, front.dimension(), front.packedPosition()) != null) loaded.add(front.frontId());
        return loaded;
    }

    public static void tickMaterialization(MinecraftServer server, MultiMindWorldData state, WarTheaterConfig.Tuning tuning, long now) {
        if (server == null || state == null || !tuning.enabled()) return;
        Map<UUID, List<Mob>> units = loadedUnits(server);
        Map<UUID, WarDetachmentRecord> byId = byId(state);
        // Loaded units per side and front, key mind@front; units of unknown detachments are not
        // counted.
        Map<String, Integer> perSideFront = new HashMap<>();
        units.forEach((id, mobs) -> {
            if (byId.containsKey(id)) perSideFront.merge(byId.get(id).mindId() + "@" + byId.get(id).frontId(), mobs.size(), Integer::sum);
        });
        for (WarDetachmentRecord d : byId.values()) {
            WarFrontRecord front = d.frontId() == null ? null : state.getWarFront(d.frontId());
            WarCampaignRecord campaign = state.getWarCampaignById(d.campaignId());
            // No pending entry counts as arrived; a future arrival tick skips the detachment.
            if (front == null || !front.active() || campaign == null || PENDING_ARRIVALS.getOrDefault(d.detachmentId(), now) > now) continue;
            ServerLevel level = loadedLevel(server, front.dimension(), front.packedPosition());
            if (level == null) continue;
            String key = d.mindId() + "@" + front.frontId();
            // Missing units capped by the side's room on the front: strength 6 with 2 loaded, cap
            // 8 with 5 present gives 3.
            int room = Math.min(d.strength() - units.getOrDefault(d.detachmentId(), List.of()).size(),
                    tuning.maxLoadedUnitsPerSidePerFront() - perSideFront.getOrDefault(key, 0));
            if (room <= 0) continue;
            TerritoryNodeRecord home = state.getTerritoryNode(d.mindId().equals(campaign.firstMindId()) ? front.firstNodeId() : front.secondNodeId());
            // Spawns at the side's node only when it is loaded in the front's level, else at the
            // front.
            BlockPos anchor = BlockPos.of(home != null && loadedLevel(server, home.dimension(), home.packedPosition()) == level
                    ? home.packedPosition() : front.packedPosition());
            // An unparsable or unknown unit id gives null type, so nothing spawns.
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(d.unitId())).orElse(null);
            for (int i = 0; i < room && type != null; i++) {
                if (!(type.create(level) instanceof Mob mob)) break;
                // Rows of 4, 2 blocks apart, starting 3 blocks off the anchor: i = 5 lands at +5,
                // +5.
                int x = anchor.getX() + 3 + i % 4 * 2;
                int z = anchor.getZ() + 3 + i / 4 * 2;
                mob.moveTo(x + 0.5D, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
                MindAffiliationManager.markDeployed(mob, d.mindId());
                mob.getPersistentData().putUUID(DETACHMENT_KEY, d.detachmentId());
                // Keeps units from natural despawn; only strength changes and tickLoaded remove
                // them.
                mob.setPersistenceRequired();
                // Counts only units actually added, so a failed add leaves room for the next
                // detachment.
                if (level.addFreshEntity(mob)) perSideFront.merge(key, 1, Integer::sum);
            }
        }
    }

    // HOLD/WITHDRAW keep to the own node, ADVANCE pushes to the enemy node, SIEGE_CORE strikes the enemy core in its window.
    public static void tickOrders(MinecraftServer server, MultiMindWorldData state, long now) {
        WarTheaterConfig.Tuning tuning = WarTheaterConfig.snapshot();
        Map<UUID, WarDetachmentRecord> byId = byId(state);
        loadedUnits(server).forEach((id, mobs) -> {
            WarDetachmentRecord d = byId.get(id);
            WarCampaignRecord campaign = d == null ? null : state.getWarCampaignById(d.campaignId());
            WarFrontRecord front = d == null || d.frontId() == null ? null : state.getWarFront(d.frontId());
            if (campaign == null || front == null) return;
            WarStrategyFactRules.Plan plan = WarStrategyFactRules.planOf(d.order());
            boolean home = plan == WarStrategyFactRules.Plan.HOLD || plan == WarStrategyFactRules.Plan.WITHDRAW;
            // home matching isFirst picks the own node; otherwise the enemy node, so ADVANCE for
            // first heads to second's node.
            TerritoryNodeRecord node = state.getTerritoryNode(home == d.mindId().equals(campaign.firstMindId())
                    ? front.firstNodeId() : front.secondNodeId());
            Vec3 goal = Vec3.atBottomCenterOf(BlockPos.of(node != null ? node.packedPosition() : front.packedPosition()));
            LivingEntity target = null;
            // The core is struck only inside the assault window, alive and in the same level as
            // the detachment's units.
            if (plan == WarStrategyFactRules.Plan.SIEGE_CORE && WarStrategyFactRules.coreAssaultWindow(
                    now - campaign.openedTick(), tuning.coreAssaultWindowSeconds(), tuning.coreAssaultIntervalSeconds())
                    && MindIdentityManager.findMindEntity(server, campaign.other(d.mindId())) instanceof LivingEntity core
                    && core.isAlive() && core.level() == mobs.get(0).level()) {
                target = core;
                goal = core.position();
            }
            for (Mob mob : mobs) {
                // Returning units keep their own movement.
                if (WarRepatriationRuntime.isReturning(mob)) continue;
                // Outside a raid a unit drops a core target, so it does not keep attacking it.
                if (target == null && mob.getTarget() != null && WarCombatObjectiveRuntime.isCore(mob.getTarget())) mob.setTarget(null);
                WarCombatObjectiveRuntime.apply(mob, new WarCombatObjectiveRuntime.Objective(target, goal));
            }
        });
    }

    // Units of ended detachments, and any beyond their detachment's strength, are withdrawn.
    public static void tickLoaded(MinecraftServer server, MultiMindWorldData state, long now) {
        Map<UUID, WarDetachmentRecord> byId = byId(state);
        loadedUnits(server).forEach((id, mobs) -> {
            WarDetachmentRecord d = byId.get(id);
            // The first strength units are kept and the rest discarded; a detachment no longer
            // stored loses all its units.
            for (int i = d == null ? 0 : d.strength(); i < mobs.size(); i++) {
                WarCombatObjectiveRuntime.clear(mobs.get(i));
                mobs.get(i).discard();
            }
        });
        // Arrivals of detachments no longer stored are forgotten.
        PENDING_ARRIVALS.keySet().retainAll(byId.keySet());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.level() instanceof ServerLevel level)
                || !mob.getPersistentData().hasUUID(DETACHMENT_KEY)) return;
        UUID id = mob.getPersistentData().getUUID(DETACHMENT_KEY);
        // Key removed first so one mob's death is counted once.
        mob.getPersistentData().remove(DETACHMENT_KEY);
        MultiMindWorldData state = MultiMindWorldData.get(level);
        for (WarDetachmentRecord d : state.getWarDetachments())
            if (d.detachmentId().equals(id)) state.putWarDetachment(d.withStrength(d.strength() - 1));
    }

    static Map<UUID, List<Mob>> loadedUnits(MinecraftServer server) {
        Map<UUID, List<Mob>> units = new HashMap<>();
        if (server == null) return units;
        // Scans every entity of every level on each call; only living mobs count.
        for (ServerLevel level : server.getAllLevels())
            for (Entity entity : level.getAllEntities())
                if (entity instanceof Mob mob && mob.isAlive() && mob.getPersistentData().hasUUID(DETACHMENT_KEY))
                    units.computeIfAbsent(mob.getPersistentData().getUUID(DETACHMENT_KEY), k -> new ArrayList<>()).add(mob);
        return units;
    }

    private static Map<UUID, WarDetachmentRecord> byId(MultiMindWorldData state) {
        Map<UUID, WarDetachmentRecord> byId = new LinkedHashMap<>();
        state.getWarDetachments().forEach(d -> byId.put(d.detachmentId(), d));
        return byId;
    }

    static ServerLevel loadedLevel(MinecraftServer server, String dimension, long packed) {
        // Invalid or null dimension gives null, as does an unloaded chunk at the position.
        ResourceLocation id = ResourceLocation.tryParse(dimension == null ? "" : dimension);
        ServerLevel level = id == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
        return level != null && level.hasChunkAt(BlockPos.of(packed)) ? level : null;
    }
}
