/*
 * Buys war units for each side of every campaign with active fronts, at most once per deployment
 * interval. A side's nutrients set its tier, and the tier picks a unit pool. A unit that rotates
 * with time then goes in a batch to the side's weakest front, paid for first and added to a
 * detachment whose arrival is scheduled. LAST_BATCH holds each side's last attempt in memory until
 * clearAll. In the CALAMITY phase a side also tries a calamity at the first front in its list.
 */
package com.sx.sporeaimod;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;

// Each side of a campaign buys a batch of units for its weakest front every deployment interval, from the unit tier
// its nutrients reach; in the CALAMITY phase it also tries a war calamity.
public final class WarDeploymentScheduler {
    /**
     * Delay from purchase to scheduled arrival: 5 s at 20 ticks per second.
     */
    static final long ARRIVAL_TICKS = 100L;
    static final String CALAMITY_ID = "spore:sieger";
    /**
     * Key campaignId:mindId to the tick of that side's last batch attempt.
     */
    private static final Map<String, Long> LAST_BATCH = new HashMap<>();

    private WarDeploymentScheduler() {
    }

    public static void clearAll() {
        LAST_BATCH.clear();
    }

    // Military tier: how many nutrient thresholds the mind reaches (0 = cannot field units).
    static int tier(int nutrients, List<Integer> thresholds) {
        int tier = 0;
        // Counts every threshold reached, sorted or not: thresholds 100, 500 and 2000 with 600
        // nutrients give tier 2.
        for (int threshold : thresholds) if (nutrients >= threshold) tier++;
        return tier;
    }

    // Phase widens the batch (1 in MOBILIZATION .. 5 in CALAMITY) within the config cap, the purse and the front cap.
    static int batchSize(WarPhase phase, int maxBatch, int nutrients, int unitCost, int sideStrengthOnFront, int frontCap) {
        // A zero or negative cost affords nothing, which also avoids dividing by zero.
        int affordable = unitCost <= 0 ? 0 : nutrients / unitCost;
        // Example: phase ordinal 2, maxBatch 4, nutrients 250 at cost 60 (affords 4), and 8 of a
        // cap of 10 on the front give min(min(4, 3), min(4, 2)) = 2. A full front clamps to 0.
        return Math.max(0, Math.min(Math.min(maxBatch, phase.ordinal() + 1), Math.min(affordable, frontCap - sideStrengthOnFront)));
    }

    // Units of the highest configured tier up to the given one; by default the first three deployable units per tier.
    static List<String> unitPool(int tier) {
        List<ModConfigSpec.ConfigValue<List<? extends String>>> tiers = List.of(HiveConfig.WAR_TIER_1_UNITS,
                HiveConfig.WAR_TIER_2_UNITS, HiveConfig.WAR_TIER_3_UNITS, HiveConfig.WAR_TIER_4_UNITS, HiveConfig.WAR_TIER_5_UNITS);
        // With advanced tiers on, walks down from the tier (at most 5) to the first non-empty
        // list; tier 0 or the option turned off falls through to the default.
        for (int t = Math.min(tier, 5); t >= 1 && HiveConfig.ENABLE_ADVANCED_WAR_UNIT_TIERS.get(); t--)
            if (!tiers.get(t - 1).get().isEmpty()) return List.copyOf(tiers.get(t - 1).get());
        // Default: deployable units other than native nests, the first 3 per tier, so tier 2 gives
        // up to 6 and tier 0 gives none.
        List<String> units = SporeUnitCatalog.deployableUnitIds().stream().filter(id -> !WarNativeNestCatalog.NEST_IDS.contains(id)).toList();
        return units.subList(0, Math.min(units.size(), 3 * tier));
    }

    public static void tick(MinecraftServer server, MultiMindWorldData state, long now) {
        WarTheaterConfig.Tuning theater = WarTheaterConfig.snapshot();
        if (server == null || state == null || !theater.enabled()) return;
        WarTuning tuning = WarTuning.fromConfig();
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        for (WarCampaignRecord campaign : state.getAllWarCampaigns()) {
            String pairKey = MindConflictRules.pairKey(campaign.firstMindId(), campaign.secondMindId());
            List<WarFrontRecord> fronts = state.getWarFronts().stream()
                    .filter(f -> f.active() && pairKey.equals(f.campaignPairKey())).toList();
            if (fronts.isEmpty()) continue;
            for (UUID mind : List.of(campaign.firstMindId(), campaign.secondMindId())) {
                String key = campaign.campaignId() + ":" + mind;
                // Long.MIN_VALUE / 4 lets a side's first check pass without now minus the default
                // overflowing.
                if (now - LAST_BATCH.getOrDefault(key, Long.MIN_VALUE / 4L) < tuning.deploymentIntervalSeconds() * 20L) continue;
                // Stamped before the plan and death checks, so a skipped side also waits a full
                // interval.
                LAST_BATCH.put(key, now);
                WarStrategyFactRules.Plan plan = WarStrategyService.planFor(campaign.campaignId(), mind);
                if (plan == WarStrategyFactRules.Plan.WITHDRAW || hive.isPermanentlyDead(mind) || state.isArchived(mind)) continue;
                deployBatch(state, hive, campaign, mind, fronts, plan, tuning, theater, now);
                // Tried after the batch, whether or not the batch deployed.
                if (campaign.phase() == WarPhase.CALAMITY) deployCalamity(server, campaign, mind, fronts.get(0), tuning);
            }
        }
    }

    private static void deployBatch(MultiMindWorldData state, HiveWorldData hive, WarCampaignRecord campaign, UUID mind,
                                    List<WarFrontRecord> fronts, WarStrategyFactRules.Plan plan, WarTuning tuning,
                                    WarTheaterConfig.Tuning theater, long now) {
        int nutrients = hive.getMindInfectionPoints(mind);
        List<String> pool = unitPool(tier(nutrients, tuning.militaryNutrientThresholds()));
        if (pool.isEmpty()) return;
        // The unit rotates each second, offset per mind; floorMod keeps the index non-negative for
        // a negative hash.
        String unit = pool.get(Math.floorMod(now / 20L + mind.hashCode(), pool.size()));
        Map<UUID, Integer> strength = new HashMap<>();
        for (WarDetachmentRecord d : state.getWarDetachments())
            if (d.campaignId().equals(campaign.campaignId()) && d.mindId().equals(mind) && d.frontId() != null)
                strength.merge(d.frontId(), d.strength(), Integer::sum);
        WarFrontRecord front = fronts.get(0);
        // Picks the weakest front by this side's recorded strength. Strict less-than keeps the
        // earlier front on ties, and a front with no detachments counts as 0.
        for (WarFrontRecord f : fronts) if (strength.getOrDefault(f.frontId(), 0) < strength.getOrDefault(front.frontId(), 0)) front = f;
        int cost = UnitNutrientCostService.cost(unit);
        int count = batchSize(campaign.phase(), tuning.deploymentMaxBatch(), nutrients, cost,
                strength.getOrDefault(front.frontId(), 0), theater.maxLoadedUnitsPerSidePerFront());
        // Nutrients are deducted before anything is placed; a failed deduction places nothing.
        if (count <= 0 || !hive.tryDeductMindInfectionPoints(mind, count * cost)) return;
        // The id is derived from front, mind and unit, so later batches of the same unit on the
        // same front grow one detachment.
        UUID id = UUID.nameUUIDFromBytes(("spore_ai:detachment:" + front.frontId() + ":" + mind + ":" + unit)
                .getBytes(StandardCharsets.UTF_8));
        int before = state.getWarDetachments().stream().filter(d -> d.detachmentId().equals(id))
                .mapToInt(WarDetachmentRecord::strength).sum();
        state.putWarDetachment(new WarDetachmentRecord(id, campaign.campaignId(), front.frontId(), mind, unit,
                before + count, plan.name()));
        WarDetachmentRuntime.scheduleArrival(id, now + ARRIVAL_TICKS);
    }

    // Cultivated at the mind's body toward the front; CalamityDeploymentService checks phase, nutrients and cooldown.
    private static void deployCalamity(MinecraftServer server, WarCampaignRecord campaign, UUID mind,
                                       WarFrontRecord front, WarTuning tuning) {
        if (!tuning.warCalamitiesEnabled()
                || !(MindIdentityManager.findMindEntity(server, mind) instanceof Entity source)
                || !(source.level() instanceof ServerLevel level)) return;
        Vec3 center = Vec3.atBottomCenterOf(BlockPos.of(front.packedPosition()));
        if (!CalamityDeploymentService.Runtime.canDeployWar(level, mind, CALAMITY_ID, source.position(), center,
                campaign.phase(), tuning)) return;
        // The rival core is targeted only when it stands in the same level as the source;
        // otherwise the target is null.
        LivingEntity target = MindIdentityManager.findMindEntity(server, campaign.other(mind)) instanceof LivingEntity core
                && core.level() == level ? core : null;
        CalamityDeploymentService.Runtime.deploy(DeploymentPurpose.WAR, level, null, mind, source, target, CALAMITY_ID,
                center, false, campaign.phase(), tuning);
    }
}
