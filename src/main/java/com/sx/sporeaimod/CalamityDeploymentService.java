/*
 * Decides whether a hive mind may send out a calamity unit and carries the deployment out, either
 * for a player (the personal purpose) or toward a war objective. The outer static methods are pure
 * checks for eligibility, price and cooldown; the nested Runtime applies them to live world state,
 * reading and writing each mind's nutrients and cooldown deadlines in the overworld's
 * HiveWorldData. A deployment validates and normalizes the id, checks cooldown and the deep-water
 * rule, and looks for an idle calamity of the same type to reuse. It then prices the order and
 * either reuses that calamity, summons the unit directly, or hands a managed womb entity to
 * CalamityCultivationRuntime. canDeployWar repeats the war checks without changing any state.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CalamityDeploymentService {

    /**
     * Entity id spawned in place of the requested calamity when it has to be cultivated, and the
     * unitId reported in a successful Result for that path.
     */
    public static final String MANAGED_WOMB_ID = "spore:reconstructor";
    public static final String MANAGED_WOMB_TAG = "SporeAIManagedCalamityWomb";
    public static final String MANAGED_WOMB_MIND_TAG = "SporeAIManagedWombMind";

    public static final String MANAGED_WOMB_PAID_TAG = "SporeAIManagedWombPaidBiomass";

    /**
     * Lowercase namespaced ids matched by isKnownCalamityId; an immutable set, wider than the four
     * ids isWaterCalamity treats as aquatic.
     */
    private static final Set<String> KNOWN_CALAMITY_IDS = Set.of(
            "spore:sieger", "spore:howitzer", "spore:stahl", "spore:hohlfresser",
            "spore:gazenbreacher", "spore:kraken", "spore:grakensenker", "spore:leviathan",
            "spore:hindenburg", "spore:verfall", "spore:verfalldrache"
    );

    private CalamityDeploymentService() {}

    /**
     * All three conditions must hold, so any purpose other than PERSONAL, for example WAR, never
     * summons directly even if the config allows it.
     */
    public static boolean directPlayerSummon(
            DeploymentPurpose purpose,
            boolean explicitPlayerRequest,
            boolean directPlayerSummonEnabled) {
        return purpose == DeploymentPurpose.PERSONAL
                && explicitPlayerRequest
                && directPlayerSummonEnabled;
    }

    /**
     * Matching ignores surrounding spaces and letter case, so " Spore:Kraken " counts as known;
     * null or blank input is rejected before any lookup.
     */
    public static boolean isKnownCalamityId(String unitId) {
        return unitId != null && !unitId.isBlank()
                && KNOWN_CALAMITY_IDS.contains(unitId.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Pure gate for war deployments: only the CALAMITY phase with war calamities enabled in the
     * tuning can pass. Negative nutrient counts and thresholds are both treated as 0. With
     * thresholds [50, 100, 200, 300, 600] a mind needs 600 nutrients, and with three or fewer
     * thresholds it needs 400.
     */
    public static boolean isWarEligible(
            WarPhase phase,
            int sourceNutrients,
            WarTuning tuning,
            boolean cooldownReady,
            boolean entityValid,
            boolean environmentValid) {
        if (phase != WarPhase.CALAMITY || tuning == null || !tuning.warCalamitiesEnabled()) {
            return false;
        }
        // The fifth military threshold gates calamity deployment; 400 when not configured.
        List<Integer> thresholds = tuning.militaryNutrientThresholds();
        int threshold = thresholds.size() >= 5 ? thresholds.get(4) : 400;
        return Math.max(0, sourceNutrients) >= Math.max(0, threshold)
                && cooldownReady
                && entityValid
                && environmentValid;
    }

    /**
     * A non-positive unit cost yields Integer.MAX_VALUE, so canAffordWar passes only if the mind
     * holds exactly that many. Example: unitCost 250 at 37 blocks gives 3 bands of 25, so 250 + 75
     * = 325. A unitCost of 5 at 25 blocks adds 2 bands of the minimum 1, giving 7.
     */
    public static int warCost(int unitCost, double distanceToContext) {
        if (unitCost <= 0) {
            return Integer.MAX_VALUE;
        }
        // Every 10 blocks of distance adds a tenth of the unit cost (at least 1).
        int distanceBands = (int) Math.max(0.0, distanceToContext / 10.0);
        // Worked in long and clamped so a huge distance saturates at Integer.MAX_VALUE instead of
        // wrapping negative; negative distances count as zero bands.
        long cost = (long) unitCost + (long) distanceBands * Math.max(1, unitCost / 10);
        return (int) Math.min(Integer.MAX_VALUE, cost);
    }

    public static boolean canAffordWar(int availableNutrients, int unitCost, double distanceToContext) {
        return availableNutrients >= warCost(unitCost, distanceToContext);
    }

    /**
     * Each purpose has its own deadline in game ticks. A null or other purpose is never ready.
     */
    public static boolean cooldownReady(DeploymentPurpose purpose, long gameTime, long personalUntil, long warUntil) {
        return purpose == DeploymentPurpose.WAR ? gameTime >= warUntil
                : purpose == DeploymentPurpose.PERSONAL && gameTime >= personalUntil;
    }

    /**
     * Server-side half of the service; every method expects a live ServerLevel, and each
     * deployment shares per-mind state through HiveWorldData.
     */
    public static final class Runtime {

        /**
         * Ring search reaches 128 blocks horizontally; vertically it is limited separately inside
         * findNearestDeepWater.
         */
        private static final int DEEP_WATER_SEARCH_RADIUS = 128;
        /**
         * Half-width of the cube searched for reusable calamities, so the cube is 200 blocks on
         * each side around the anchor.
         */
        private static final int EXISTING_SEARCH_RADIUS = 100;

        private Runtime() {}

        /**
         * Outcome of deploy; cost is the nutrient figure charged or reported, and unitId is the
         * womb id when cultivation was started.
         */
        public record Result(boolean success, Mob unit, String unitId, int cost) {

            /**
             * Shared failure value: no unit, an empty id and zero cost.
             */
            public static Result none() {
                return new Result(false, null, "", 0);
            }
        }

        /**
         * Side-effect-free check of whether deploy would likely start a war deployment. It uses
         * the same id normalization and registry test, and a deep-water search around
         * sourceAnchor. The price is checked against warCost. A deployment counts as possible if a
         * reusable calamity is near or cultivation can start.
         */
        public static boolean canDeployWar(ServerLevel level, UUID sourceMindId,
                                           String calamityId, Vec3 sourceAnchor, Vec3 militaryCenter,
                                           WarPhase warPhase, WarTuning warTuning) {
            if (level == null || sourceMindId == null || sourceAnchor == null || militaryCenter == null) return false;
            String cleanId = normalizeCalamityId(calamityId);
            ResourceLocation entityKey = ResourceLocation.tryParse(cleanId);
            boolean entityValid = entityKey != null
                    && BuiltInRegistries.ENTITY_TYPE.containsKey(entityKey);
            if (!entityValid) {
                return false;
            }

            HiveWorldData data = HiveWorldData.get(level.getServer().overworld());
            boolean cooldownReady = CalamityDeploymentService.cooldownReady(
                    DeploymentPurpose.WAR,
                    level.getGameTime(),
                    data.getCalamityCooldownUntil(sourceMindId),
                    data.getWarCalamityCooldownUntil(sourceMindId));
            boolean environmentValid = !requiresDeepWater()
                    || !isWaterCalamity(entityKey)
                    || findNearestDeepWater(level, sourceAnchor, DEEP_WATER_SEARCH_RADIUS) != null;
            // entityValid is passed as true because an unregistered id has already returned false
            // above.
            if (!CalamityDeploymentService.isWarEligible(warPhase, data.getMindInfectionPoints(sourceMindId), warTuning,
                    cooldownReady, true, environmentValid)) {
                return false;
            }

            double distance = sourceAnchor.distanceTo(militaryCenter);
            return CalamityDeploymentService.canAffordWar(data.getMindInfectionPoints(sourceMindId),
                    UnitNutrientCostService.cost(cleanId), distance)
                    && (hasReusableWarCalamity(level, sourceMindId, entityKey, sourceAnchor)
                    || CalamityCultivationRuntime.canStartManaged(level, sourceMindId, DeploymentPurpose.WAR));
        }

        /**
         * Filter matches the one in deploy: same entity type, no current target, no spore_helper
         * tag, and either no affiliated mind or this mind.
         */
        private static boolean hasReusableWarCalamity(ServerLevel level, UUID sourceMindId,
                                                      ResourceLocation entityKey, Vec3 sourceAnchor) {
            AABB box = new AABB(sourceAnchor, sourceAnchor).inflate(EXISTING_SEARCH_RADIUS);
            return !level.getEntitiesOfClass(Mob.class, box, candidate -> {
                UUID affiliation = MindAffiliationManager.getAffiliatedMindId(candidate);
                return entityKey.equals(BuiltInRegistries.ENTITY_TYPE.getKey(candidate.getType()))
                        && candidate.getTarget() == null
                        && !candidate.getTags().contains("spore_helper")
                        && (affiliation == null || sourceMindId.equals(affiliation));
            }).isEmpty();
        }

        /**
         * Restores the absolute nutrient snapshot taken before the personal charge, rather than
         * adding the cost back.
         */
        private static void rollbackPersonalDeployment(HiveWorldData data, UUID sourceMindId,
                                                       int nutrientsBefore) {
            if (data == null || sourceMindId == null) return;
            data.setMindInfectionPoints(sourceMindId, nutrientsBefore);
        }

        /**
         * Runs the full deployment and returns Result.none() on any failure, sending the player a
         * message for most failures. Nutrients are charged at a different point on each of the
         * three paths. Reusing a calamity charges before positioning. A direct summon charges just
         * before the entity is added to the level. The womb path charges nothing here itself.
         */
        public static Result deploy(
                DeploymentPurpose purpose,
                ServerLevel level,
                ServerPlayer player,
                UUID sourceMindId,
                Entity sourceMind,
                LivingEntity target,
                String unitId,
                Vec3 militaryCenter,
                boolean allowNutrientOverdraft,
                WarPhase warPhase,
                WarTuning warTuning,
                boolean explicitPlayerRequest) {
            if (purpose == null || level == null || sourceMindId == null) {
                return Result.none();
            }
            if (purpose != DeploymentPurpose.PERSONAL && purpose != DeploymentPurpose.WAR) {
                return Result.none();
            }
            // Personal deployments need a player for the position, hive origin and messages; war
            // deployments need the source mind entity and at least one of a target or a military
            // center.
            if (purpose == DeploymentPurpose.PERSONAL && player == null) {
                return Result.none();
            }
            if (purpose == DeploymentPurpose.WAR && (sourceMind == null || (target == null && militaryCenter == null))) {
                return Result.none();
            }

            String normalizedUnitId = normalizeCalamityId(unitId);
            ResourceLocation entityKey = ResourceLocation.tryParse(normalizedUnitId);
            boolean entityValid = entityKey != null && BuiltInRegistries.ENTITY_TYPE.containsKey(entityKey);
            if (!entityValid) {
                // For war deployments the player is usually null, and personalFailure then sends
                // nothing.
                personalFailure(player, Component.translatable("spore_ai.text.507abb6e7a03", normalizedUnitId));
                return Result.none();
            }

            HiveWorldData data = HiveWorldData.get(level.getServer().overworld());
            long gameTime = level.getGameTime();
            boolean cooldownReady = CalamityDeploymentService.cooldownReady(
                    purpose,
                    gameTime,
                    data.getCalamityCooldownUntil(sourceMindId),
                    data.getWarCalamityCooldownUntil(sourceMindId));
            // A military center takes priority; otherwise personal uses the player and war uses
            // the target, which is non-null here because of the guard above.
            Vec3 contextPos = militaryCenter != null
                    ? militaryCenter
                    : purpose == DeploymentPurpose.PERSONAL ? player.position() : target.position();
            // War looks for water around the source mind, personal around the context position.
            Vec3 deepWaterContextPos = purpose == DeploymentPurpose.WAR ? sourceMind.position() : contextPos;
            // The search result is kept so warSpawnPosition can reuse it instead of scanning
            // again.
            Vec3 precomputedDeepWater = requiresDeepWater() && isWaterCalamity(entityKey)
                    ? findNearestDeepWater(level, deepWaterContextPos, DEEP_WATER_SEARCH_RADIUS)
                    : null;
            boolean environmentValid = !requiresDeepWater()
                    || !isWaterCalamity(entityKey)
                    || precomputedDeepWater != null;
            // War goes through the full isWarEligible gate including the nutrient threshold;
            // personal only checks cooldown, where a failure returns silently, and the water rule,
            // where a failure sends a message.
            if (purpose == DeploymentPurpose.WAR) {
                int sourceNutrients = Math.max(0, data.getMindInfectionPoints(sourceMindId));
                if (!CalamityDeploymentService.isWarEligible(
                        warPhase, sourceNutrients, warTuning, cooldownReady, entityValid, environmentValid)) {
                    return Result.none();
                }
            } else if (!cooldownReady) {
                return Result.none();
            } else if (!environmentValid) {
                personalFailure(player, Component.translatable("spore_ai.text.e1be8a229a1a", SporeEntityCatalog.displayName(normalizedUnitId)));
                return Result.none();
            }

            // Personal distance is from the player to their hive origin; war distance is from the
            // source mind to the context position.
            Vec3 deployAnchor = purpose == DeploymentPurpose.PERSONAL
                    ? HiveBrain.INSTANCE.getHiveOrigin(player) : sourceMind.position();
            double distance = purpose == DeploymentPurpose.PERSONAL
                    ? player.position().distanceTo(deployAnchor) : deployAnchor.distanceTo(contextPos);
            AABB searchBox = new AABB(
                    deployAnchor.x - EXISTING_SEARCH_RADIUS,
                    deployAnchor.y - EXISTING_SEARCH_RADIUS,
                    deployAnchor.z - EXISTING_SEARCH_RADIUS,
                    deployAnchor.x + EXISTING_SEARCH_RADIUS,
                    deployAnchor.y + EXISTING_SEARCH_RADIUS,
                    deployAnchor.z + EXISTING_SEARCH_RADIUS);
            // Idle, non-helper calamities of the same type owned by this mind (or unowned) can be reused.
            List<Mob> existingCandidates = level.getEntitiesOfClass(Mob.class, searchBox, e -> {
                ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
                if (key == null || !key.equals(entityKey) || e.getTarget() != null || e.getTags().contains("spore_helper")) {
                    return false;
                }
                UUID ownerId = MindAffiliationManager.getAffiliatedMindId(e);
                return ownerId == null || sourceMindId.equals(ownerId);
            });
            // When several candidates match, the first one returned by the entity query is reused.
            Mob existingCalamity = existingCandidates.isEmpty() ? null : existingCandidates.get(0);

            int unitCost = UnitNutrientCostService.cost(normalizedUnitId);
            int configuredBaseCost = Math.max(0, HiveConfig.COST_CALAMITY_BASE.get());
            int distancePenalty = ((int) (distance / 10.0)) * Math.max(1, unitCost / 10);
            // Reuse costs only the distance penalty with a floor of 10: unitCost 300 at 35 blocks
            // gives 3 × 30 = 90, and at 5 blocks gives 10. A new personal unit adds the configured
            // base, so base 100 gives 100 + 300 + 90 = 490.
            int cost = existingCalamity != null
                    ? Math.max(10, distancePenalty)
                    : purpose == DeploymentPurpose.WAR
                    ? CalamityDeploymentService.warCost(unitCost, distance)
                    : configuredBaseCost + unitCost + distancePenalty;
            boolean directSummon = CalamityDeploymentService.directPlayerSummon(
                    purpose, explicitPlayerRequest,
                    HiveConfig.PLAYER_CALAMITY_SKIP_CULTIVATION.get());
            // Without a calamity to reuse and without a direct summon, the unit has to be
            // cultivated. The failure message depends on whether a managed womb already exists and
            // includes the larger of the configured minimum and base cost. On success the reported
            // cost becomes the configured base cost.
            if (existingCalamity == null && !directSummon) {
                int requiredNutrients = Math.max(0, HiveConfig.CALAMITY_WOMB_MINIMUM_NUTRIENTS.get());
                boolean womb = CalamityCultivationRuntime.hasManagedWomb(level, sourceMindId);
                if (!CalamityCultivationRuntime.canStartManaged(level, sourceMindId, purpose)) {
                    int startThreshold = Math.max(requiredNutrients, configuredBaseCost);
                    personalFailure(player, womb
                            ? "\u00a78[\u7cfb\u7edf] \u5f53\u524d\u5fc3\u667a\u5df2\u6709\u4e00\u4e2a\u707e\u5384\u91cd\u6784\u4f53\u6b63\u5728\u57f9\u517b\u3002"
                            : "\u00a78[\u7cfb\u7edf] \u707e\u5384\u57f9\u517b\u50a8\u5907\u4e0d\u8db3\uff08\u5f00\u59cb\u57f9\u517b\u9700\u4fdd\u6709 "
                            + startThreshold + " \u517b\u5206\uff09\u3002");
                    return Result.none();
                }
                cost = configuredBaseCost;
            }

            // Snapshot for rollbackPersonalDeployment; war uses refundWar instead, so no snapshot
            // is needed there.
            int personalNutrientsBefore = purpose == DeploymentPurpose.PERSONAL
                    ? data.getMindInfectionPoints(sourceMindId) : 0;
            // Only the reuse path is charged at this point; the reuse cost is at least 10, so
            // deduct always consults tryDeductMindInfectionPoints here.
            if (existingCalamity != null
                    && !deduct(purpose, data, player, sourceMindId, cost, allowNutrientOverdraft)) {
                personalFailure(player, Component.translatable(
                        "spore_ai.text.947d7f8c8038",
                        cost, SporeEntityCatalog.displayName(normalizedUnitId)));
                return Result.none();
            }

            Vec3 spawnPos;
            if (purpose == DeploymentPurpose.PERSONAL) {
                double guardDistance = HiveConfig.CALAMITY_GUARD_DISTANCE.get();
                spawnPos = existingCalamity != null
                        ? personalGuardPosition(level, player, existingCalamity, guardDistance)
                        : personalSpawnPosition(level, player, entityKey, guardDistance);
            } else {
                spawnPos = warSpawnPosition(level, sourceMind, contextPos, entityKey, precomputedDeepWater);
            }
            // Nutrients are returned only when this call has already charged them, which at this
            // point is only the reuse path.
            if (spawnPos == null) {
                if (existingCalamity != null && purpose == DeploymentPurpose.PERSONAL) {
                    rollbackPersonalDeployment(data, sourceMindId, personalNutrientsBefore);
                } else if (existingCalamity != null) {
                    refundWar(data, sourceMindId, cost);
                }
                personalFailure(player, Component.translatable("spore_ai.text.6f9df5bb01f3", SporeEntityCatalog.displayName(normalizedUnitId)));
                return Result.none();
            }

            Mob calamity = existingCalamity;
            boolean createdCalamity = false;
            // A new entity gets created here. Nothing has been charged yet, so a failure needs no
            // refund.
            if (calamity == null) {
                // Direct summons spawn the calamity itself; otherwise a managed womb is cultivated.
                ResourceLocation spawnKey = ResourceLocation.tryParse(
                        directSummon ? normalizedUnitId : MANAGED_WOMB_ID);
                EntityType<?> type = spawnKey == null ? null : BuiltInRegistries.ENTITY_TYPE.get(spawnKey);
                Entity spawned = type == null ? null : type.create(level);
                if (!(spawned instanceof Mob mob)) {
                    personalFailure(player, Component.translatable("spore_ai.text.48f4a9d5ed74"));
                    return Result.none();
                }
                calamity = mob;
                createdCalamity = true;
            }
            // A reused personal calamity is teleported beside the player; a reused war calamity
            // stays where it is, and spawnPos is then used only for the effects. New entities are
            // placed before being added, turned 180 degrees from the player's yaw or given the
            // mind's yaw.
            if (purpose == DeploymentPurpose.PERSONAL && existingCalamity != null) {
                calamity.teleportTo(spawnPos.x, spawnPos.y, spawnPos.z);
            } else if (createdCalamity) {
                calamity.moveTo(spawnPos.x, spawnPos.y, spawnPos.z,
                        purpose == DeploymentPurpose.PERSONAL ? player.getYRot() + 180.0F : sourceMind.getYRot(), 0.0F);
            }

            // Ownership marks are applied before the entity enters the level or the cultivation
            // runtime.
            if (purpose == DeploymentPurpose.PERSONAL) {
                MindIdentityManager.markHelperForMind(calamity, sourceMindId, player.getUUID());
            } else {
                MindAffiliationManager.markDeployed(calamity, sourceMindId);
                WarCombatObjectiveRuntime.apply(calamity, new WarCombatObjectiveRuntime.Objective(target, contextPos));
            }

            // Only personal purposes reach here, because directPlayerSummon requires PERSONAL.
            if (createdCalamity && directSummon) {
                if (!data.tryDeductMindInfectionPoints(sourceMindId, cost)) {
                    calamity.discard();
                    personalFailure(player, Component.translatable(
                            "spore_ai.text.b538f33934eb", cost, data.getMindInfectionPoints(sourceMindId)));
                    return Result.none();
                }
                boolean inserted = false;
                // The finally block also discards the unit and returns the nutrients if
                // addFreshEntity throws, not only when it returns false.
                try {
                    inserted = level.addFreshEntity(calamity);
                } finally {
                    if (!inserted) {
                        calamity.discard();
                        refundWar(data, sourceMindId, cost);
                    }
                }
                if (!inserted) {
                    return Result.none();
                }
                // Direct summons start the personal cooldown only after the entity is in the
                // world.
                startCooldown(data, sourceMindId, gameTime);
            }

            // If the cultivation runtime refuses the womb, it is discarded and the call fails
            // without a message or cooldown.
            if (createdCalamity && !directSummon && !CalamityCultivationRuntime.insertManaged(level, sourceMindId, calamity, purpose)) {
                calamity.discard();
                return Result.none();
            }

            // Reused calamities start the cooldown of their purpose here; the womb path starts
            // none in this method.
            if (!createdCalamity) {
                if (purpose == DeploymentPurpose.WAR) {
                    startWarCooldown(data, sourceMindId, gameTime);
                } else {
                    startCooldown(data, sourceMindId, gameTime);
                }
            }
            spawnCalamityEffects(level, spawnPos);

            if (purpose == DeploymentPurpose.PERSONAL) {
                Component calamityName = SporeEntityCatalog.displayName(normalizedUnitId);
                if (createdCalamity && directSummon) {
                    player.sendSystemMessage(Component.translatable(
                            "spore_ai.calamity.direct_success", calamityName, cost));
                } else if (createdCalamity) {
                    player.displayClientMessage(
                            Component.translatable("spore_ai.text.5dd18e8298a1").withStyle(ChatFormatting.ITALIC), true);
                } else {
                    player.displayClientMessage(
                            Component.translatable("spore_ai.text.5851e7b00296", calamityName)
                                    .withStyle(ChatFormatting.ITALIC), true);
                }
            }

            // The womb path reports MANAGED_WOMB_ID so callers can tell cultivation apart from a
            // unit that is ready.
            return new Result(true, calamity,
                    createdCalamity && !directSummon ? MANAGED_WOMB_ID : normalizedUnitId, cost);
        }

        /**
         * Passes false as explicitPlayerRequest, so calls through this overload never summon
         * directly and need a reused calamity or a managed womb.
         */
        public static Result deploy(
                DeploymentPurpose purpose,
                ServerLevel level,
                ServerPlayer player,
                UUID sourceMindId,
                Entity sourceMind,
                LivingEntity target,
                String unitId,
                Vec3 militaryCenter,
                boolean allowNutrientOverdraft,
                WarPhase warPhase,
                WarTuning warTuning) {
            return deploy(purpose, level, player, sourceMindId, sourceMind, target, unitId,
                    militaryCenter, allowNutrientOverdraft, warPhase, warTuning, false);
        }

        /**
         * Costs of zero or below succeed without touching the data. Otherwise the deduction
         * succeeds or fails through tryDeductMindInfectionPoints.
         */
        private static boolean deduct(
                DeploymentPurpose purpose,
                HiveWorldData data,
                ServerPlayer player,
                UUID sourceMindId,
                int cost,
                boolean allowNutrientOverdraft) {
            if (cost <= 0) {
                return true;
            }
            return data.tryDeductMindInfectionPoints(sourceMindId, cost);
        }

        /**
         * Adds the cost back to the current balance. It is used after war charges and failed
         * direct summons, and ignores non-positive costs.
         */
        private static void refundWar(HiveWorldData data, UUID sourceMindId, int cost) {
            if (data == null || sourceMindId == null || cost <= 0) return;
            data.setMindInfectionPoints(sourceMindId, data.getMindInfectionPoints(sourceMindId) + cost);
        }

        private static void startCooldown(HiveWorldData data, UUID sourceMindId, long gameTime) {
            // Minutes become ticks at 20 per second: a 5-minute setting gives 5 × 60 × 20 = 6000
            // ticks past the current game time.
            long cooldownTicks = HiveConfig.CALAMITY_COOLDOWN_MINUTES.get() * 60L * 20L;
            data.setCalamityCooldownUntil(sourceMindId, gameTime + cooldownTicks);
        }

        private static void startWarCooldown(HiveWorldData data, UUID sourceMindId, long gameTime) {
            long cooldownTicks = HiveConfig.WAR_CALAMITY_COOLDOWN_MINUTES.get() * 60L * 20L;
            data.setWarCalamityCooldownUntil(sourceMindId, gameTime + cooldownTicks);
        }

        /**
         * Null becomes an empty string before fuzzy matching. A result without a namespace gets
         * spore: added, so "kraken" becomes "spore:kraken".
         */
        private static String normalizeCalamityId(String unitId) {
            String normalizedUnitId = SporeEntityCatalog.fuzzyMatchId(unitId == null ? "" : unitId);
            // Generic requests for "a calamity" fall back to the sieger.
            if (normalizedUnitId.equals("true")
                    || normalizedUnitId.equals("yes")
                    || normalizedUnitId.equals("calamity")
                    || normalizedUnitId.contains("\u707e\u5384")) {
                normalizedUnitId = "spore:sieger";
            }
            if (!normalizedUnitId.contains(":")) {
                normalizedUnitId = "spore:" + normalizedUnitId;
            }
            return normalizedUnitId;
        }

        /**
         * False when the config entry is null, so the deep-water rule is off until that value
         * exists.
         */
        private static boolean requiresDeepWater() {
            return HiveConfig.REQUIRE_DEEP_WATER_FOR_AQUATIC_CALAMITIES != null
                    && HiveConfig.REQUIRE_DEEP_WATER_FOR_AQUATIC_CALAMITIES.get();
        }

        /**
         * Only these four paths in the spore namespace count as aquatic; a null key is not
         * aquatic.
         */
        private static boolean isWaterCalamity(ResourceLocation key) {
            if (key == null || !"spore".equals(key.getNamespace())) return false;
            return switch (key.getPath()) {
                case "gazenbreacher", "kraken", "grakensenker", "leviathan" -> true;
                default -> false;
            };
        }

        /**
         * Aquatic units go to the nearest deep water found around the player, which may be null
         * and then fails the deployment. Others are placed along the player's horizontal look
         * direction, or +Z when looking almost straight up or down. Example: guard distance 12 and
         * a horizontal look of (0.6, 0, 0.8) give offsets of +7.2 x and +9.6 z.
         */
        private static Vec3 personalSpawnPosition(ServerLevel level, ServerPlayer player, ResourceLocation key, double distance) {
            if (requiresDeepWater() && isWaterCalamity(key)) {
                return findNearestDeepWater(level, player.position(), DEEP_WATER_SEARCH_RADIUS);
            }
            Vec3 look = player.getLookAngle();
            Vec3 dir = new Vec3(look.x, 0.0, look.z);
            if (dir.lengthSqr() < 0.01) dir = new Vec3(0.0, 0.0, 1.0);
            dir = dir.normalize();
            double x = player.getX() + dir.x * distance;
            double z = player.getZ() + dir.z * distance;
            String path = key.getPath();
            // hindenburg and verfall are placed 8 blocks above the player; every other unit goes
            // to the top of the terrain at that column, ignoring leaves.
            double y = path.equals("hindenburg") || path.equals("verfall")
                    ? player.getY() + 8.0
                    : level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            return new Vec3(x, y, z);
        }

        /**
         * Keeps the calamity on its current side of the player at the guard distance. If it stands
         * directly on the player's column, it goes behind the player's look direction instead.
         */
        private static Vec3 personalGuardPosition(ServerLevel level, ServerPlayer player, Mob calamity, double distance) {
            Vec3 away = calamity.position().subtract(player.position());
            Vec3 dir = new Vec3(away.x, 0.0, away.z);
            if (dir.lengthSqr() < 0.01) {
                Vec3 look = player.getLookAngle();
                dir = new Vec3(-look.x, 0.0, -look.z);
            }
            dir = dir.normalize();
            double x = player.getX() + dir.x * distance;
            double z = player.getZ() + dir.z * distance;
            ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(calamity.getType());
            String path = key == null ? "" : key.getPath();
            // Aquatic units search a smaller radius of 64 around the guard point, at the
            // calamity's current height.
            if (requiresDeepWater() && isWaterCalamity(key)) {
                return findNearestDeepWater(level, new Vec3(x, calamity.getY(), z), 64);
            }
            // Flying units are never lowered: they stay at their own height when that is more than
            // 8 above the player.
            double y = path.equals("hindenburg") || path.equals("verfall")
                    ? Math.max(calamity.getY(), player.getY() + 8.0)
                    : level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            return new Vec3(x, y, z);
        }

        /**
         * Aquatic war units use the deep-water point found earlier, possibly null. Others go 6
         * blocks past the staging anchor toward the context, or along +X when mind and context
         * coincide. The spot is one block above the heightmap value, centered in its block, and
         * both checked positions must be in loaded chunks or the result is null.
         */
        private static Vec3 warSpawnPosition(
                ServerLevel level, Entity sourceMind, Vec3 contextPos, ResourceLocation key, Vec3 precomputedDeepWater) {
            if (requiresDeepWater() && isWaterCalamity(key)) {
                return precomputedDeepWater;
            }
            Vec3 toward = contextPos.subtract(sourceMind.position());
            Vec3 dir = toward.lengthSqr() < 0.000001 ? new Vec3(1.0, 0.0, 0.0) : toward.normalize();
            UUID ownerId = MindAffiliationManager.getAffiliatedMindId(sourceMind);
            Vec3 staging = WarCombatObjectiveRuntime.stagingAnchor(level, ownerId, sourceMind, contextPos);
            Vec3 anchor = staging.add(dir.scale(6.0));
            BlockPos anchorPos = BlockPos.containing(anchor);
            if (!level.hasChunkAt(anchorPos)) return null;
            int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchorPos.getX(), anchorPos.getZ());
            BlockPos spawn = new BlockPos(anchorPos.getX(), groundY + 1, anchorPos.getZ());
            if (!level.hasChunkAt(spawn)) return null;
            return Vec3.atBottomCenterOf(spawn);
        }

        /**
         * Rings grow by 4 blocks, so a radius of 128 gives 33 rings. Ring r has at least 8 samples
         * and otherwise 2r, so r = 20 samples 40 columns and r = 128 samples 256. Each column is
         * scanned from 24 above to 32 below the origin within build limits. The first match is
         * returned, so the result is the first hit in ring order rather than the exact nearest.
         */
        private static Vec3 findNearestDeepWater(ServerLevel level, Vec3 near, int radius) {
            BlockPos origin = BlockPos.containing(near);
            // Sample rings of growing radius, scanning each column from top to bottom.
            for (int r = 0; r <= radius; r += 4) {
                int steps = r == 0 ? 1 : Math.max(8, r * 2);
                for (int i = 0; i < steps; i++) {
                    double angle = (Math.PI * 2.0 * i) / steps;
                    int x = origin.getX() + (int) Math.round(Math.cos(angle) * r);
                    int z = origin.getZ() + (int) Math.round(Math.sin(angle) * r);
                    int top = Math.min(level.getMaxBuildHeight() - 3, origin.getY() + 24);
                    int floor = Math.max(level.getMinBuildHeight() + 2, origin.getY() - 32);
                    for (int y = top; y >= floor; y--) {
                        BlockPos pos = new BlockPos(x, y, z);
                        if (isDeepWaterColumn(level, pos)) {
                            return new Vec3(x + 0.5, y, z + 0.5);
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Needs four stacked water blocks: this one, one above and two below. Only the chunk at
         * pos is checked as loaded.
         */
        private static boolean isDeepWaterColumn(ServerLevel level, BlockPos pos) {
            if (!level.hasChunkAt(pos)) return false;
            return level.getFluidState(pos).is(FluidTags.WATER)
                    && level.getFluidState(pos.above()).is(FluidTags.WATER)
                    && level.getFluidState(pos.below()).is(FluidTags.WATER)
                    && level.getFluidState(pos.below(2)).is(FluidTags.WATER);
        }

        /**
         * The lightning is visual only, so it causes no damage or fire. Passing null as the player
         * lets every nearby client hear both low-pitched sounds.
         */
        private static void spawnCalamityEffects(ServerLevel level, Vec3 pos) {
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
            if (lightning != null) {
                lightning.moveTo(pos);
                lightning.setVisualOnly(true);
                level.addFreshEntity(lightning);
            }
            level.playSound(null, BlockPos.containing(pos), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 3.0F, 0.5F);
            level.playSound(null, BlockPos.containing(pos), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2.0F, 0.5F);
        }

        /**
         * Silently drops the message when there is no player, which is the usual case for war
         * deployments.
         */
        private static void personalFailure(ServerPlayer player, Component message) {
            if (player != null) {
                HivemindAIController.sendSystemFailure(player, message);
            }
        }

        private static void personalFailure(ServerPlayer player, String message) {
            if (player != null) HivemindAIController.sendSystemFailure(player, message);
        }
    }
}
