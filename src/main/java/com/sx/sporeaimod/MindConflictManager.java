/*
 * Referees fights between entities tied to different minds and drives the relation and war
 * simulation stored in the overworld's MultiMindWorldData. Event handlers decide whether a mob may
 * take or keep a target and whether damage is cancelled or rescaled. They also turn cross-mind
 * hits and kills into relation events and war campaign events. A server tick handler does
 * territory work every 100 ticks and, every 40 ticks, advances relations, campaigns, detachments
 * and the background simulation, then diffs relation states against an in-memory snapshot to queue
 * dialogue. Static maps hold cooldowns, defense permits and that snapshot; onServerStarted empties
 * them and reseeds the snapshot from saved relations.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Every handler and every map below is static, so the maps are shared by all levels of one server
 * and outlive that server within the same JVM unless cleared explicitly.
 */
@EventBusSubscriber(modid = "spore_ai")
public final class MindConflictManager {

    /**
     * Minimum gap between two protection lines for the same player, protector and aggressor; 240
     * ticks is twelve seconds at the normal 20 ticks per second.
     */
    private static final long DIALOGUE_COOLDOWN_TICKS = 240L;
    /**
     * One minute at 20 ticks per second; used both for pair relation dialogue that is not a state
     * transition and for core-victim dialogue.
     */
    private static final long RELATION_DIALOGUE_COOLDOWN_TICKS = 1200L;
    /**
     * Lifetime of a defense permit: a permit granted at tick 1000 is honoured through tick 1300
     * and dropped from tick 1301 on.
     */
    private static final long DEFENSE_PERMIT_TICKS = 300L;

    /**
     * Game time of the last protection line per player, protector and aggressor triple; written by
     * emitProtectionDialogue and cleared only when the server starts.
     */
    private static final Map<ConflictKey, Long> LAST_DIALOGUE = new HashMap<>();
    /**
     * Expiry tick per directed defender-to-aggressor entity pair; pruned on each relation tick,
     * lazily on lookup, and wholesale while the conflict system is disabled.
     */
    private static final Map<DefensePermitKey, Long> DEFENSE_PERMITS = new HashMap<>();
    /**
     * Last relation state seen per pair key; a pair with no entry reads as NEUTRAL, and
     * observeRelationChanges compares against this map to detect transitions.
     */
    private static final Map<String, MindRelationState> OBSERVED_RELATION_STATES = new HashMap<>();
    /**
     * Game time of the last relation dialogue per pair key; the cooldown applies only to
     * non-transition dialogue, but transitions also stamp it.
     */
    private static final Map<String, Long> LAST_RELATION_DIALOGUE = new HashMap<>();
    /**
     * Keyed by the cooldown key built from the pair, the victim mind and the event type, so core
     * events keep their own cooldown apart from the pair's ordinary dialogue.
     */
    private static final Map<String, Long> LAST_CORE_DIALOGUE = new HashMap<>();
    /**
     * State most recently announced per pair key; a transition to the state already announced is
     * not voiced again.
     */
    private static final Map<String, MindRelationState> LAST_EMITTED_RELATION_STATE = new HashMap<>();

    /**
     * Holds only static members and is never instantiated.
     */
    private MindConflictManager() {
    }

    /**
     * Returns NEUTRAL for any null argument, for a mind paired with itself, and for pairs with no
     * stored record. Relations are always read from the overworld's data whatever level is passed,
     * so a pair has one state across all dimensions.
     */
    public static MindRelationState relationState(ServerLevel level, UUID first, UUID second) {
        if (level == null || first == null || second == null || first.equals(second)) {
            return MindRelationState.NEUTRAL;
        }
        MindRelationRecord relation = MultiMindWorldData.get(level.getServer().overworld())
                .getRelation(first, second);
        return relation == null ? MindRelationState.NEUTRAL : relation.state();
    }

    /**
     * Only the CONFLICT state counts; HOSTILE and every other state return false.
     */
    public static boolean isInConflict(ServerLevel level, UUID first, UUID second) {
        return relationState(level, first, second) == MindRelationState.CONFLICT;
    }

    /**
     * Decides whether a native mob may go after a rival mind's entity. Both entities must share a
     * level and have distinct mind affiliations, and the combat objective must not veto the pair.
     * Then either the conflict rules allow the attack for the pair's state, or the source holds a
     * live permit against this exact target. Example: in a HOSTILE pair with border defense on and
     * the target inside the source mind's core radius, borderDefense is passed as true.
     */
    public static boolean canNativeRivalTarget(Mob source, LivingEntity target) {
        // Entities in different levels never qualify, whatever their minds' relation.
        if (source == null || target == null
                || !(source.level() instanceof ServerLevel level)
                || source.level() != target.level()) {
            return false;
        }
        UUID sourceMind = MindAffiliationManager.getAffiliatedMindId(source);
        UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);
        // Unaffiliated entities and same-mind pairs are refused here; same-mind hits are cancelled
        // separately in the damage handler.
        if (sourceMind == null || targetMind == null || sourceMind.equals(targetMind)) {
            return false;
        }
        if (!WarCombatObjectiveRuntime.mayTarget(source, target)) {
            return false;
        }
        // Border defense is only considered for HOSTILE pairs; every other state passes false to
        // the rules.
        MindRelationState state = relationState(level, sourceMind, targetMind);
        MindConflictTuning tuning = MindConflictTuning.fromConfig();
        boolean borderDefense = state == MindRelationState.HOSTILE
                && tuning.hostileBorderDefense()
                && MindTerritoryTracker.isInsideCoreDefense(
                level, sourceMind, target, tuning.coreRadius());
        // Because of the short-circuit, the permit map is consulted only when the rules refuse,
        // and that lookup also evicts an expired permit.
        return MindConflictRules.canAttack(
                sourceMind, targetMind, state, borderDefense)
                || hasSpecificDefensePermit(
                source, target, level.getGameTime());
    }

    /**
     * Asks the recovery-protection rules whether the source must break off. The inputs are whether
     * the target is its mind's core entity, whether the pair is recovery-protected at the current
     * game time, and whether the source is a spore or humanoid mind mob. Unlike
     * canNativeRivalTarget it requires no shared level, and null mind IDs are passed straight to
     * the rules.
     */
    public static boolean isCoreAttackProtected(Mob source, LivingEntity target) {
        if (source == null || target == null
                || !(source.level() instanceof ServerLevel level)) {
            return false;
        }
        UUID sourceMind = MindAffiliationManager.getAffiliatedMindId(source);
        UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);
        return WarRecoveryProtectionRules.mustDisengage(
                sourceMind,
                targetMind,
                isCoreMindEntity(target, targetMind),
                isRecoveryProtectedPair(
                        level, sourceMind, targetMind, level.getGameTime()),
                isAutonomousMindUnit(source));
    }

    /**
     * Static maps survive between servers started in the same JVM, so everything held in memory
     * here and in the cooperating runtimes is reset first. Afterwards the observed-state snapshot
     * is reseeded from saved relations, so states loaded from disk are not announced as fresh
     * transitions on the first relation tick.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        LAST_DIALOGUE.clear();
        DEFENSE_PERMITS.clear();
        OBSERVED_RELATION_STATES.clear();
        LAST_RELATION_DIALOGUE.clear();
        LAST_CORE_DIALOGUE.clear();
        LAST_EMITTED_RELATION_STATE.clear();
        WarDeploymentScheduler.clearAll();
        WarTerritoryService.clearServer(server);
        WarStrategyService.clearAll();
        WarDetachmentRuntime.clearPendingArrivals();
        WarBattleEventRuntime.clear(server);
        MindAttentionTracker.global().clearAll();
        MindRelationChatListener.clearServer(server);
        MindRelationContextCache.clearAll();
        MultiMindWorldData state = MultiMindWorldData.get(server.overworld());
        // Blank pair keys are skipped, matching the filter in observeRelationChanges, so the two
        // stay keyed identically.
        for (MindRelationRecord relation : state.getAllRelations()) {
            String key = MindConflictRules.pairKey(
                    relation.firstMindId(), relation.secondMindId());
            if (!key.isBlank()) {
                OBSERVED_RELATION_STATES.put(key, relation.state());
            }
        }
        // Every mind that appears in any saved relation gets its relation context rebuilt, stamped
        // with the overworld's game time.
        rebuildRelationContextCache(server, state, server.overworld().getGameTime());
    }

    /**
     * Resolves campaigns abstractly for the parts of the war that are not loaded. For each due
     * campaign it selects unloaded fronts and detachments, simulates, settles strength losses as
     * casualties, and shifts front control. It then judges the outcome and fires exhaustion
     * triggers. Only campaigns that pass isDue count toward backgroundMaxCampaignsPerTick; once
     * the cap is reached the loop stops and remaining campaigns wait for a later relation tick.
     */
    private static void runBackgroundSimulation(
            MinecraftServer server,
            MultiMindWorldData state,
            long now) {
        WarTheaterConfig.Tuning tuning = WarTheaterConfig.snapshot();
        if (!tuning.backgroundSimulationEnabled()) return;
        Set<UUID> loadedDetachments =
                WarDetachmentRuntime.loadedDetachmentIds(server);
        // Built once per call from the loaded front and detachment IDs and passed to every
        // selection below, so anything loaded stays out of the simulated set for all campaigns
        // processed this tick.
        Set<UUID> excludedFronts = WarBackgroundSimulator.excludedFrontIds(
                state.getWarDetachments(),
                WarDetachmentRuntime.loadedFrontIds(server, state),
                loadedDetachments);
        int processed = 0;
        for (WarCampaignRecord campaign : state.getAllWarCampaigns()) {
            if (processed >= tuning.backgroundMaxCampaignsPerTick()) break;
            if (!WarBackgroundSimulator.isDue(
                    campaign.lastBackgroundResolutionTick(), now, tuning)) continue;
            // The campaign ID is derived from the two mind IDs, and its most significant bits are
            // passed as the simulation's seed argument.
            UUID campaignId = WarStrategyFactRules.campaignIdFor(
                    campaign.firstMindId(), campaign.secondMindId());
            String pairKey = MindConflictRules.pairKey(
                    campaign.firstMindId(), campaign.secondMindId());
            List<WarFrontRecord> eligibleFronts =
                    WarBackgroundSimulator.unloadedFronts(
                            state.getWarFronts(), pairKey, excludedFronts);
            List<WarDetachmentRecord> eligibleDetachments =
                    WarBackgroundSimulator.unloadedDetachments(
                            state.getWarDetachments(), campaignId,
                            excludedFronts, loadedDetachments);
            WarBackgroundResult result = WarBackgroundSimulator.simulate(
                    campaign,
                    state.getWarFronts(),
                    state.getWarDetachments(),
                    excludedFronts,
                    loadedDetachments,
                    campaignId.getMostSignificantBits(),
                    now,
                    tuning);
            // Exhaustion is captured before settlement so the trigger rules below can compare
            // before and after values and detect a crossing.
            int firstExhaustionBefore =
                    campaign.exhaustion(campaign.firstMindId());
            int secondExhaustionBefore =
                    campaign.exhaustion(campaign.secondMindId());
            WarBackgroundSettlement.apply(campaign, result, now);
            // Only losses are settled as casualties; a delta is negated into a positive amount.
            // Example: a firstSideStrengthDelta of -12 settles 12 strength against the first
            // mind's eligible fronts and detachments.
            if (result.firstSideStrengthDelta() < 0
                    || result.secondSideStrengthDelta() < 0) {
                List<WarFrontRecord> fronts = state.getWarFronts();
                List<WarDetachmentRecord> detachments =
                        state.getWarDetachments();
                if (result.firstSideStrengthDelta() < 0) {
                    WarBackgroundSettlement.SideSettlement settled =
                            WarBackgroundSettlement.settleEligibleCasualties(
                                    campaign, campaign.firstMindId(), fronts,
                                    detachments, eligibleFronts, eligibleDetachments,
                                    -result.firstSideStrengthDelta());
                    // The second side's settlement receives the lists returned by the first, so
                    // both sides' casualties accumulate on one working copy instead of the second
                    // overwriting the first.
                    fronts = settled.fronts();
                    detachments = settled.detachments();
                }
                if (result.secondSideStrengthDelta() < 0) {
                    WarBackgroundSettlement.SideSettlement settled =
                            WarBackgroundSettlement.settleEligibleCasualties(
                                    campaign, campaign.secondMindId(), fronts,
                                    detachments, eligibleFronts, eligibleDetachments,
                                    -result.secondSideStrengthDelta());
                    fronts = settled.fronts();
                    detachments = settled.detachments();
                }
                // Every detachment in the working list is written back, while fronts are written
                // only when they belong to this campaign's pair key.
                for (WarDetachmentRecord detachment : detachments) {
                    state.putWarDetachment(detachment);
                }
                for (WarFrontRecord front : fronts) {
                    if (front != null && pairKey.equals(front.campaignPairKey())) {
                        state.putWarFront(front);
                    }
                }
            }
            // Control shifts read the fronts again from state, after the casualty writes above,
            // and are limited to the fronts that were eligible for simulation.
            if (result.anyChange()) {
                Set<UUID> eligibleFrontIds = eligibleFronts.stream()
                        .map(WarFrontRecord::frontId)
                        .collect(Collectors.toUnmodifiableSet());
                for (WarFrontRecord front
                        : WarBackgroundSettlement.shiftEligibleControl(
                        state.getWarFronts(), eligibleFrontIds,
                        result.frontControlDelta(), now)) {
                    if (front != null && pairKey.equals(front.campaignPairKey())) {
                        state.putWarFront(front);
                    }
                }
            }
            // Judging may apply a decisive outcome or offer a surrender; the lookup below skips
            // the exhaustion triggers when the campaign is no longer stored.
            judgeAndApplyOutcome(server, state, campaign, tuning, now);
            MindRelationRecord relation = state.getRelation(
                    campaign.firstMindId(), campaign.secondMindId());
            // Exhaustion triggers fire only while the pair is still in CONFLICT; each one is
            // recorded as a major-casualty outcome and forwarded to the strategy service.
            if (state.getWarCampaignById(campaignId) != null
                    && relation != null && relation.state()
                    == MindRelationState.CONFLICT) {
                for (WarStrategyEventTriggerRules.CampaignEventTrigger trigger
                        : WarStrategyEventTriggerRules.forExhaustionChange(
                        campaign, campaign.firstMindId(),
                        firstExhaustionBefore,
                        campaign.exhaustion(campaign.firstMindId()), 100)) {
                    recordCasualtyOutcome(state, trigger, now);
                    WarStrategyService.notifyTrigger(
                            server, state, tuning, trigger.campaignId(),
                            trigger.mindId(), trigger.trigger(), now);
                }
                for (WarStrategyEventTriggerRules.CampaignEventTrigger trigger
                        : WarStrategyEventTriggerRules.forExhaustionChange(
                        campaign, campaign.secondMindId(),
                        secondExhaustionBefore,
                        campaign.exhaustion(campaign.secondMindId()), 100)) {
                    recordCasualtyOutcome(state, trigger, now);
                    WarStrategyService.notifyTrigger(
                            server, state, tuning, trigger.campaignId(),
                            trigger.mindId(), trigger.trigger(), now);
                }
            }
            // Counts only campaigns that were due, since skipped campaigns continue before
            // reaching this point.
            processed++;
        }
    }

    /**
     * Stores a MAJOR_CASUALTIES overview outcome for the trigger's campaign and mind at the given
     * time; null state or trigger does nothing.
     */
    private static void recordCasualtyOutcome(
            MultiMindWorldData state,
            WarStrategyEventTriggerRules.CampaignEventTrigger trigger,
            long now) {
        if (state == null || trigger == null) return;
        state.recordWarOverviewOutcome(new WarOverviewOutcome(
                trigger.campaignId(),
                trigger.mindId(),
                WarOverviewOutcome.Kind.MAJOR_CASUALTIES,
                now));
    }

    /**
     * Evaluate the outcome facts for a given campaign and apply any decisive
     * outcome. Surrender outcomes are only {@linkplain
     * MultiMindWorldData#offerSurrender offered} here.
     */
    private static void judgeAndApplyOutcome(
            MinecraftServer server,
            MultiMindWorldData state,
            WarCampaignRecord campaign,
            WarTheaterConfig.Tuning tuning,
            long now) {
        // A side counts as dead when hive data marks its mind permanently dead or the multi-mind
        // data has archived it.
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        UUID first = campaign.firstMindId();
        UUID second = campaign.secondMindId();
        boolean firstDead = hive.isPermanentlyDead(first)
                || state.isArchived(first);
        boolean secondDead = hive.isPermanentlyDead(second)
                || state.isArchived(second);
        List<TerritoryNodeRecord> nodes = state.getTerritoryNodes();
        // Supplied node counts feed both shares; each share is computed with its own side's count
        // first.
        int firstSupplied = suppliedNodeCount(nodes, first, tuning.supplyLinkDistance());
        int secondSupplied = suppliedNodeCount(nodes, second, tuning.supplyLinkDistance());
        double firstShare = WarOutcomeFacts.suppliedShare(firstSupplied, secondSupplied);
        double secondShare = WarOutcomeFacts.suppliedShare(secondSupplied, firstSupplied);
        // Hold-since times are advanced and stored on the campaign before the facts are built, so
        // they persist even when the outcome turns out to be CONTINUE.
        campaign.setTerritorialHoldSince(first, WarOutcomeFacts.advanceHold(
                firstShare, campaign.territorialHoldSince(first),
                tuning.territorialVictoryShare(), now));
        campaign.setTerritorialHoldSince(second, WarOutcomeFacts.advanceHold(
                secondShare, campaign.territorialHoldSince(second),
                tuning.territorialVictoryShare(), now));

        WarOutcomeRules.Facts facts = new WarOutcomeRules.Facts(
                firstDead,
                secondDead,
                firstShare,
                secondShare,
                campaign.territorialHoldSince(first),
                campaign.territorialHoldSince(second),
                campaign.exhaustion(first),
                campaign.exhaustion(second),
                false,
                campaign.lastMeaningfulCombatTick(),
                now);
        WarOutcomeRules.Outcome outcome =
                WarOutcomeRules.outcome(facts, tuning);
        // CONTINUE leaves only the hold-time updates above.
        if (outcome == WarOutcomeRules.Outcome.CONTINUE) return;
        // The transaction is planned for every non-continue outcome; surrender branches use only
        // its winner and loser IDs.
        WarOutcomeService.Transaction transaction =
                WarOutcomeService.plan(new WarOutcomeService.OutcomeFacts(
                        outcome, first, second, firstDead, secondDead,
                        firstShare, secondShare,
                        campaign.exhaustion(first), campaign.exhaustion(second),
                        nodes), now);
        // Surrender outcomes are not applied. An offer is created that expires 2400 ticks (two
        // minutes) after now, and the winner's strategy is notified only when offerSurrender
        // accepts it.
        if (outcome == WarOutcomeRules.Outcome.EXHAUSTION_SURRENDER
                || outcome == WarOutcomeRules.Outcome.TERRITORIAL_SURRENDER) {
            UUID campaignId = WarStrategyFactRules.campaignIdFor(first, second);
            WarSurrenderOffer offer = new WarSurrenderOffer(
                    campaignId,
                    transaction.loserMindId(),
                    transaction.winnerMindId(),
                    outcome,
                    now,
                    now + 2_400L);
            if (state.offerSurrender(offer, now)) {
                WarStrategyService.notifyTrigger(server, state, tuning, campaignId,
                        transaction.winnerMindId(), WarStrategyTrigger.SURRENDER_OR_TRUCE, now);
            }
            return;
        }
        // For decisive outcomes, world anchors are read before the stored outcome is applied, and
        // placed node blocks are rebound afterwards, so stored ownership and the blocks in the
        // world are brought into step.
        Map<UUID, WarNodeTransferRules.AnchorFacts> anchors =
                authoritativeTransferredNodeAnchors(server, state, transaction);
        state.applyWarOutcome(transaction, anchors, now);
        rebindTransferredNodes(server, state, transaction);
    }

    /**
     * Rebinds the placed node block of each transferred node that the stored data now gives to the
     * winner. It acts only when the dimension parses and exists and the chunk is already loaded.
     * The block entity there must also carry the same node ID and kind and still be bound to the
     * loser. Any mismatch is skipped silently, and no chunk is loaded to check.
     */
    private static void rebindTransferredNodes(
            MinecraftServer server,
            MultiMindWorldData state,
            WarOutcomeService.Transaction transaction) {
        if (server == null || state == null || transaction == null
                || transaction.winnerMindId() == null) return;
        for (UUID nodeId : transaction.transferredNodeIds()) {
            TerritoryNodeRecord node = nodeById(state, nodeId);
            if (node == null
                    || !transaction.winnerMindId().equals(node.ownerMindId())) continue;
            ResourceLocation dimension =
                    ResourceLocation.tryParse(node.dimension());
            if (dimension == null) continue;
            ServerLevel level = server.getLevel(ResourceKey.create(
                    Registries.DIMENSION, dimension));
            if (level == null) continue;
            BlockPos pos = BlockPos.of(node.packedPosition());
            // The ID, kind and loser checks leave alone a block that has been replaced, reassigned
            // or already rebound.
            if (!level.hasChunkAt(pos)
                    || !(level.getBlockEntity(pos) instanceof
                    MindWarNodeBlockEntity nodeEntity)
                    || !nodeId.equals(nodeEntity.nodeId().orElse(null))
                    || node.kind() != nodeEntity.nodeKind().orElse(null)
                    || !transaction.loserMindId().equals(
                    nodeEntity.mindId().orElse(null))) continue;
            nodeEntity.rebind(transaction.winnerMindId());
        }
    }

    /**
     * Linear scan of all territory nodes returning the first with a matching ID; a null ID returns
     * null without scanning.
     */
    private static TerritoryNodeRecord nodeById(
            MultiMindWorldData state,
            UUID nodeId) {
        if (nodeId == null) return null;
        for (TerritoryNodeRecord node : state.getTerritoryNodes()) {
            if (node != null && nodeId.equals(node.nodeId())) return node;
        }
        return null;
    }

    /**
     * Snapshots the in-world anchor of each transferred node for applyWarOutcome. A missing level
     * or an unloaded chunk is reported as unloaded. A loaded position with a node block entity
     * reports that entity's ID, kind and mind, and a loaded position without one reports all three
     * as null. Nodes absent from state or with an unparsable dimension get no entry, and the
     * result is an immutable copy.
     */
    private static Map<UUID, WarNodeTransferRules.AnchorFacts>
    authoritativeTransferredNodeAnchors(
            MinecraftServer server,
            MultiMindWorldData state,
            WarOutcomeService.Transaction transaction) {
        if (server == null || state == null || transaction == null) {
            return Map.of();
        }
        Map<UUID, WarNodeTransferRules.AnchorFacts> anchors = new HashMap<>();
        for (UUID nodeId : transaction.transferredNodeIds()) {
            TerritoryNodeRecord node = nodeById(state, nodeId);
            if (node == null) continue;
            ResourceLocation dimension =
                    ResourceLocation.tryParse(node.dimension());
            if (dimension == null) continue;
            ServerLevel level = server.getLevel(ResourceKey.create(
                    Registries.DIMENSION, dimension));
            BlockPos pos = BlockPos.of(node.packedPosition());
            if (level == null || !level.hasChunkAt(pos)) {
                anchors.put(nodeId, WarNodeTransferRules.AnchorFacts.unloaded());
                continue;
            }
            if (level.getBlockEntity(pos)
                    instanceof MindWarNodeBlockEntity nodeEntity) {
                anchors.put(nodeId, WarNodeTransferRules.AnchorFacts.loaded(
                        nodeEntity.nodeId().orElse(null),
                        nodeEntity.nodeKind().orElse(null),
                        nodeEntity.mindId().orElse(null)));
            } else {
                anchors.put(nodeId, WarNodeTransferRules.AnchorFacts.loaded(
                        null, null, null));
            }
        }
        return Map.copyOf(anchors);
    }

    /**
     * Counts the mind's supplied nodes across every dimension where it owns an active node. Each
     * dimension is asked separately of the supply graph with a link predicate that accepts every
     * pair, and IDs go into one set so no node is counted twice. Null or empty input and a null
     * mind give 0.
     */
    private static int suppliedNodeCount(
            List<TerritoryNodeRecord> nodes, UUID mindId, int linkDistance) {
        if (nodes == null || nodes.isEmpty() || mindId == null) return 0;
        Set<String> dimensions = new HashSet<>();
        for (TerritoryNodeRecord node : nodes) {
            if (node == null || !node.active() || !mindId.equals(node.ownerMindId())
                    || node.dimension() == null || node.dimension().isBlank()) continue;
            dimensions.add(node.dimension());
        }
        Set<UUID> supplied = new HashSet<>();
        for (String dimension : dimensions) {
            supplied.addAll(WarSupplyGraph.suppliedNodeIds(
                    nodes, mindId, dimension, linkDistance, (from, to) -> true));
        }
        return supplied.size();
    }

    /**
     * Runs at LOW priority after ordinary handlers and may overturn their decision, both
     * cancelling and explicitly uncancelling. Checks run in this order: returning detachments drop
     * targets, the combat objective veto, same-mind cancellation, and recovery protection. Then
     * come the relation rules with border defense and permits. When the rules refuse, only spores
     * and humanoid mind mobs are cancelled; other affiliated mobs keep whatever earlier handlers
     * decided.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob attacker)) return;
        LivingEntity target = event.getNewAboutToBeSetTarget();
        if (target == null) return;
        // A mob that is returning home refuses every new target and also drops its current one.
        if (WarRepatriationRuntime.isReturning(attacker)) {
            event.setCanceled(true);
            attacker.setTarget(null);
            return;
        }
        // Navigation is also stopped so the mob does not keep walking toward a target it may no
        // longer hold.
        if (!WarCombatObjectiveRuntime.mayTarget(attacker, target)) {
            event.setCanceled(true);
            attacker.setTarget(null);
            attacker.getNavigation().stop();
            return;
        }
        UUID attackerMind = MindAffiliationManager.getAffiliatedMindId(attacker);
        UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);

        if (attackerMind != null && targetMind != null) {
            // Same-mind targeting is cancelled, but the mob's current target is not cleared here;
            // sanitizeCrossMindTargets clears it on a later relation tick.
            if (attackerMind.equals(targetMind)) {
                event.setCanceled(true);
                return;
            }
            // Off the server side the event is left as earlier handlers set it.
            if (!(attacker.level() instanceof ServerLevel level)) return;
            if (WarRecoveryProtectionRules.mustDisengage(
                    attackerMind, targetMind,
                    isCoreMindEntity(target, targetMind),
                    isRecoveryProtectedPair(level, attackerMind, targetMind,
                            level.getGameTime()),
                    isAutonomousMindUnit(attacker))) {
                event.setCanceled(true);
                attacker.setTarget(null);
                return;
            }
            MindRelationState state = relationState(level, attackerMind, targetMind);
            MindConflictTuning tuning = MindConflictTuning.fromConfig();
            boolean borderDefense = state == MindRelationState.HOSTILE
                    && tuning.hostileBorderDefense()
                    && MindTerritoryTracker.isInsideCoreDefense(
                    level, attackerMind, target, tuning.coreRadius());
            boolean defensePermit = hasSpecificDefensePermit(
                    attacker, target, level.getGameTime());
            boolean allowed = MindConflictRules.canAttack(
                    attackerMind, targetMind, state, borderDefense) || defensePermit;
            if (allowed) {
                event.setCanceled(false);
            } else if (HiveBrain.isSporeEntity(attacker)
                    || attacker instanceof HumanoidMindEntity) {
                event.setCanceled(true);
            }
            return;
        }

        // Protective minds step in when a spore targets a player.
        if (!HiveBrain.isSporeEntity(attacker) || !(target instanceof ServerPlayer player)) return;
        // Execution reaches this point only when at least one side lacks a mind; with the
        // attacker's mind required and the target a player, this is an affiliated spore going
        // after an unaffiliated player.
        UUID aggressorMind = attackerMind;
        if (aggressorMind == null) return;
        HiveWorldData data = HiveWorldData.get(player.serverLevel().getServer().overworld());
        // If the spore's own mind protects this player, the targeting is simply cancelled.
        // Otherwise every other protective mind is asked to send defenders.
        if (isProtectiveMind(player, aggressorMind, data)) {
            event.setCanceled(true);
            return;
        }
        engageProtectiveMinds(player, attacker, aggressorMind, data);
    }

    /**
     * Runs at LOW priority and, in order: cancels same-mind hits, cancels hits the recovery rules
     * forbid, and rescales spore damage on cores. It then records cross-mind hits as relation and
     * campaign events, rescales spore damage on humanoid mind entities, and finally lets
     * protective minds react to spores hitting players. Early returns skip all later steps.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        Entity sourceEntity = MindCombatSourceResolver.resolve(event.getSource());
        UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);
        UUID sourceMind = MindAffiliationManager.getAffiliatedMindId(sourceEntity);
        // A same-mind hit is cancelled, and the source mob drops its target only when it was
        // aiming at this entity.
        if (targetMind != null && targetMind.equals(sourceMind)) {
            event.setCanceled(true);
            if (sourceEntity instanceof Mob sourceMob
                    && sourceMob.getTarget() == target) {
                sourceMob.setTarget(null);
            }
            return;
        }
        // When protection applies, the hit is cancelled and a source mob drops whatever target it
        // holds.
        if (target.level() instanceof ServerLevel level
                && WarRecoveryProtectionRules.mustDisengage(sourceMind, targetMind,
                isCoreMindEntity(target, targetMind),
                isRecoveryProtectedPair(level, sourceMind, targetMind,
                        level.getGameTime()),
                isAutonomousMindUnit(sourceEntity))) {
            event.setCanceled(true);
            if (sourceEntity instanceof Mob sourceMob) {
                sourceMob.setTarget(null);
            }
            return;
        }
        // Core scaling applies to every server-side hit that got this far, before relation
        // processing. A result of zero or less cancels the hit; otherwise the new amount replaces
        // the event's, and later steps read it through getAmount.
        if (target.level() instanceof ServerLevel) {
            float scaledCoreDamage = MindCoreSporeDamageRules.scale(
                    event.getAmount(),
                    WarCombatObjectiveRuntime.isCore(target),
                    HiveBrain.isSporeEntity(sourceEntity),
                    sourceEntity instanceof ServerPlayer,
                    HiveConfig.MIND_CORE_SPORE_DAMAGE_MULTIPLIER.get());
            if (scaledCoreDamage <= 0.0F) {
                event.setCanceled(true);
                return;
            }
            event.setAmount(scaledCoreDamage);
        }
        // The relation event is applied before the humanoid damage scaling, so a hit still counts
        // toward relations even when that scaling later cancels it.
        if (targetMind != null && sourceMind != null && target.level() instanceof ServerLevel level) {
            MindRelationPositionAchievementManager.onCrossMindDamage(
                    level, sourceEntity, target, sourceMind, targetMind);
            MultiMindWorldData multi = MultiMindWorldData.get(level.getServer().overworld());
            // A hit on a humanoid mind entity is MIND_GIRL_ATTACK, a hit on the mind's core entity
            // is CORE_ATTACK, and anything else is UNIT_ATTACK.
            MindRelationEvent.Type attackType = classifyAttackEvent(target, targetMind);
            MindRelationEvent relationEvent = new MindRelationEvent(
                    attackType, sourceMind, targetMind, null, level.getGameTime());
            MindConflictTuning conflictTuning = MindConflictTuning.fromConfig();
            boolean changed = multi.applyRelationEvent(relationEvent, conflictTuning);
            // The relation event above is applied even when the conflict system is disabled; only
            // the campaign event depends on the enabled flag.
            if (conflictTuning.enabled()) {
                multi.applyWarCampaignEvent(
                        relationEvent,
                        WarTuning.fromConfig(),
                        HiveWorldData.get(level.getServer().overworld()));
            }
            // Serious hits are voiced when the relation changed, or when the core dialogue rules
            // name an audience mind; the latter lets repeated core hits speak without a state
            // change, subject to their own cooldown.
            if (isSeriousRelationEvent(attackType)
                    && (changed || MindCoreConflictDialogueRules.audienceMind(
                            attackType, sourceMind, targetMind) != null)) {
                handleSeriousRelationEvent(level.getServer(), multi,
                        sourceMind, targetMind, attackType, level.getGameTime());
            }
            if (target instanceof HumanoidMindEntity && sourceEntity != null
                    && HiveBrain.isSporeEntity(sourceEntity)) {
                // Falls back to 0.4 when the config holder is absent. The amount scaled here is
                // the one already adjusted by the core rules. A scaled result of zero or less
                // cancels, and otherwise the event is explicitly uncancelled.
                double multiplier = MultiMindConfig.MIND_GIRL_SPORE_DAMAGE_MULTIPLIER != null
                        ? MultiMindConfig.MIND_GIRL_SPORE_DAMAGE_MULTIPLIER.get() : 0.4D;
                float scaled = MindGirlDamageRules.scaleNormalDamage(
                        event.getAmount(), sourceMind, targetMind, true, multiplier);
                if (scaled <= 0.0F) {
                    event.setCanceled(true);
                    return;
                }
                event.setCanceled(false);
                event.setAmount(scaled);
            }
            // The target's mind is passed first; the favoured player of each side receives the
            // advancement at most once.
            grantConflictAdvancement(level, targetMind, sourceMind);
        }

        // Mirrors the targeting handler for actual hits on players. When the spore's own mind
        // protects the player, the hit is cancelled and the spore drops its target.
        if (target instanceof ServerPlayer player) {
            if (!(sourceEntity instanceof Mob attacker) || !HiveBrain.isSporeEntity(attacker)) return;
            UUID aggressorMind = MindAffiliationManager.getAffiliatedMindId(attacker);
            if (aggressorMind == null) return;
            HiveWorldData data = HiveWorldData.get(player.serverLevel().getServer().overworld());
            if (isProtectiveMind(player, aggressorMind, data)) {
                event.setCanceled(true);
                attacker.setTarget(null);
                return;
            }
            engageProtectiveMinds(player, attacker, aggressorMind, data);
        }
    }

    /**
     * Runs at LOWEST priority so it sees the final cancellation state; cancelled deaths are
     * ignored. Nest anchors, player siding and core repatriation are handled before the two-mind
     * requirement. A kill between distinct minds then becomes a relation event, a campaign event,
     * strategy triggers and possibly dialogue.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event == null || event.isCanceled()) return;
        LivingEntity target = event.getEntity();
        Entity sourceEntity = MindCombatSourceResolver.resolve(event.getSource());
        UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);
        UUID sourceMind = MindAffiliationManager.getAffiliatedMindId(sourceEntity);

        // An eligible nest entity's death is reported as a destroyed anchor whether or not
        // anything killed it.
        if (target.level() instanceof ServerLevel anchorLevel
                && WarNativeNestCatalog.isEligibleEntity(target, targetMind)) {
            WarTerritoryService.onAnchorDestroyed(
                    anchorLevel, target, anchorLevel.getGameTime());
        }

        // A player killing a mind-affiliated entity may count as siding with the player's own mind
        // against the victim's mind.
        if (sourceEntity instanceof ServerPlayer player
                && targetMind != null
                && target.level() instanceof ServerLevel level) {
            applyPlayerSidingIfRelevant(player, targetMind, level);
        }
        // The death of a mind's core entity starts repatriation for that mind whatever the killer
        // was.
        if (targetMind != null && target.level() instanceof ServerLevel coreLevel
                && isCoreMindEntity(target, targetMind)) {
            WarRepatriationRuntime.onCoreDestroyed(
                    coreLevel, target, targetMind);
        }
        if (targetMind == null || sourceMind == null) return;
        if (targetMind.equals(sourceMind)) return;
        if (!(target.level() instanceof ServerLevel level)) return;
        // A core entity's death is CORE_DESTROYED; every other cross-mind kill is UNIT_KILL.
        MindRelationEvent.Type type = isCoreMindEntity(target, targetMind)
                ? MindRelationEvent.Type.CORE_DESTROYED
                : MindRelationEvent.Type.UNIT_KILL;
        MultiMindWorldData multi = MultiMindWorldData.get(level.getServer().overworld());
        MindRelationEvent relationEvent = new MindRelationEvent(
                type, sourceMind, targetMind, null, level.getGameTime());
        MindConflictTuning conflictTuning = MindConflictTuning.fromConfig();
        boolean changed = multi.applyRelationEvent(relationEvent, conflictTuning);
        boolean campaignChanged = false;
        if (conflictTuning.enabled()) {
            campaignChanged = multi.applyWarCampaignEvent(
                    relationEvent,
                    WarTuning.fromConfig(),
                    HiveWorldData.get(level.getServer().overworld()));
        }
        // The kill achievement is granted only for unit kills that the campaign actually
        // committed.
        if (campaignChanged && type == MindRelationEvent.Type.UNIT_KILL) {
            MindWarAchievementManager.onWarCampaignUnitKillCommitted(
                    level, multi, sourceMind, targetMind, level.getGameTime());
        }
        // Strategy triggers fire only when the campaign changed; the campaign ID is derived from
        // the killer's and victim's minds.
        if (campaignChanged) {
            UUID campaignId = WarStrategyFactRules.campaignIdFor(
                    sourceMind, targetMind);
            WarTheaterConfig.Tuning theaterTuning = WarTheaterConfig.snapshot();
            for (WarStrategyEventTriggerRules.EventTrigger trigger
                    : WarStrategyEventTriggerRules.forRelationEvent(
                    type, sourceMind, targetMind, true)) {
                WarStrategyService.notifyTrigger(level.getServer(), multi,
                        theaterTuning, campaignId, trigger.mindId(),
                        trigger.trigger(), level.getGameTime());
            }
        }
        // Uses the same voicing gate as the damage handler.
        if (isSeriousRelationEvent(type)
                && (changed || MindCoreConflictDialogueRules.audienceMind(
                        type, sourceMind, targetMind) != null)) {
            handleSeriousRelationEvent(level.getServer(), multi,
                    sourceMind, targetMind, type, level.getGameTime());
        }
    }

    /**
     * Cadence comes from the server tick count, while timestamps come from the overworld's game
     * time. Relation ticks fall on multiples of 40 and territory ticks on multiples of 100, and
     * both fall on multiples of 200. Everything after the relation section depends on the order
     * shown, because later steps read state written by earlier ones.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) return;
        int serverTick = server.getTickCount();
        boolean relationTick = serverTick % 40 == 0;
        boolean territoryTick = serverTick % 100 == 0;
        if (!relationTick && !territoryTick) return;
        MultiMindWorldData state = MultiMindWorldData.get(server.overworld());
        long now = server.overworld().getGameTime();
        MindConflictTuning tuning = MindConflictTuning.fromConfig();
        // With the conflict system disabled, each relation tick drops every defense permit and
        // strips cross-mind targets from spores and humanoid mind mobs; nothing else runs.
        if (!tuning.enabled()) {
            if (relationTick) {
                DEFENSE_PERMITS.clear();
                clearRelationDrivenCombat(server);
            }
            return;
        }
        // Territory work runs every 100 ticks: front refresh, capture of loaded nodes, pending
        // node transfers and intrusion scans.
        if (territoryTick) {
            WarTheaterConfig.Tuning theaterTuning = WarTheaterConfig.snapshot();
            WarTerritoryService.refreshFronts(server, state, theaterTuning, now);
            WarTerritoryService.tickLoadedCapture(
                    server, state, theaterTuning, now);
            WarTerritoryService.reconcilePendingNodeTransfers(
                    server, state, now);
            WarTerritoryService.scanNodeIntrusions(server, tuning, now);
        }
        if (!relationTick) return;
        // Permits are pruned first so every later check this tick sees only live permits.
        pruneDefensePermits(now);
        // Relations and campaigns are advanced by the same 40 that sets the relation cadence
        // above.
        state.tickRelations(tuning, now, 40L);
        // Filled by tickWarCampaigns with campaigns whose phase changed; each still-stored
        // campaign then notifies the strategy of both its minds.
        List<UUID> phaseChangedCampaignIds = new ArrayList<>();
        state.tickWarCampaigns(
                HiveWorldData.get(server.overworld()),
                WarTuning.fromConfig(),
                now,
                40L,
                phaseChangedCampaignIds);
        MindWarAchievementManager.reconcileCurrentCampaigns(
                server.overworld(), state);
        WarDeploymentScheduler.tick(server, state, now);
        WarTheaterConfig.Tuning theaterTuning = WarTheaterConfig.snapshot();
        for (UUID campaignId : phaseChangedCampaignIds) {
            WarCampaignRecord changedCampaign =
                    state.getWarCampaignById(campaignId);
            if (changedCampaign == null) continue;
            WarStrategyService.notifyTrigger(server, state, theaterTuning,
                    campaignId, changedCampaign.firstMindId(),
                    WarStrategyTrigger.CAMPAIGN_PHASE_CHANGE, now);
            WarStrategyService.notifyTrigger(server, state, theaterTuning,
                    campaignId, changedCampaign.secondMindId(),
                    WarStrategyTrigger.CAMPAIGN_PHASE_CHANGE, now);
        }
        WarStrategyService.tick(server, state, theaterTuning, now);
        WarDetachmentRuntime.tickMaterialization(
                server, state, theaterTuning, now);
        WarDetachmentRuntime.tickOrders(server, state, now);
        WarDetachmentRuntime.tickLoaded(server, state, now);
        WarBattleEventRuntime.tick(server, state, now);
        runBackgroundSimulation(server, state, now);
        // The check runs only on relation ticks; since 1200 is a multiple of 40, attention settles
        // once every 1200 ticks, one minute at 20 ticks per second.
        if (server.getTickCount() % 1200L == 0L) {
            settlePlayerAttention(server, state, tuning, now);
        }
        // Observation runs after all ticking above, so transitions produced during this tick are
        // announced on the same tick.
        observeRelationChanges(server, state, tuning, now);
        sanitizeCrossMindTargets(server, tuning, now);

        // Hostile spores near a mind girl engage her; she fights back against the nearest one.
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof HumanoidMindEntity mindGirl) || !mindGirl.isAlive()) continue;
                // The mind ID is obtained through ensureMindId rather than a plain lookup.
                UUID girlMind = MindIdentityManager.ensureMindId(mindGirl);
                if (girlMind == null || state.isArchived(girlMind)) continue;
                AABB area = mindGirl.getBoundingBox().inflate(64.0D);
                Mob nearestHostile = null;
                double best = Double.MAX_VALUE;
                for (Mob spore : level.getEntitiesOfClass(Mob.class, area, HiveBrain::isSporeEntity)) {
                    if (!spore.isAlive() || spore == mindGirl) continue;
                    UUID sporeMind = MindAffiliationManager.getAffiliatedMindId(spore);
                    // A spore without a mind passes a null ID, which relationState turns into
                    // NEUTRAL.
                    MindRelationState relationState = relationState(level, sporeMind, girlMind);
                    if (!MindConflictRules.canAttack(sporeMind, girlMind, relationState, false)) continue;
                    // Spores already fighting a live entity of another mind are not pulled away
                    // from it.
                    if (spore.getTarget() == null || !spore.getTarget().isAlive()
                            || MindAffiliationManager.isAffiliatedWith(spore.getTarget(), sporeMind)) {
                        spore.setTarget(mindGirl);
                    }
                    // Squared distance is enough for picking the nearest spore and avoids a square
                    // root.
                    double distance = spore.distanceToSqr(mindGirl);
                    if (distance < best) {
                        best = distance;
                        nearestHostile = spore;
                    }
                }
                if (nearestHostile != null
                        && (mindGirl.getTarget() == null || !mindGirl.getTarget().isAlive())) {
                    mindGirl.setTarget(nearestHostile);
                }
            }
        }
    }

    /**
     * Runs at LOWEST priority when a block is broken on the server; a war node block entity that
     * carries a node ID reports that anchor as destroyed, and other blocks are ignored.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onWarNodeBroken(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(level.getBlockEntity(event.getPos())
                instanceof MindWarNodeBlockEntity nodeBlockEntity)) return;
        nodeBlockEntity.nodeId().ifPresent(nodeId ->
                WarTerritoryService.onAnchorDestroyed(
                        level, nodeId, level.getGameTime()));
    }

    /**
     * Diffs every stored relation against the observed snapshot. On any change the snapshot is
     * updated and both minds' relation context is rebuilt, even when dialogue is off. The dispatch
     * rules then decide whether both minds or only one speak. Afterwards, entries for pairs no
     * longer stored are removed from the three pair-keyed maps.
     */
    private static void observeRelationChanges(MinecraftServer server,
                                               MultiMindWorldData state,
                                               MindConflictTuning tuning,
                                               long now) {
        Set<String> present = new HashSet<>();
        for (MindRelationRecord relation : state.getAllRelations()) {
            String key = MindConflictRules.pairKey(
                    relation.firstMindId(), relation.secondMindId());
            if (key.isBlank()) continue;
            present.add(key);
            // A pair seen for the first time in a non-NEUTRAL state counts as a transition from
            // NEUTRAL; a new NEUTRAL pair is not reported or stored.
            MindRelationState previous = OBSERVED_RELATION_STATES.getOrDefault(
                    key, MindRelationState.NEUTRAL);
            MindRelationState current = relation.state();
            if (previous == current) continue;
            OBSERVED_RELATION_STATES.put(key, current);
            refreshRelationContext(
                    server, state, relation.firstMindId(), now);
            refreshRelationContext(
                    server, state, relation.secondMindId(), now);
            MindRelationDialogueDispatchRules.Decision dispatch =
                    MindRelationDialogueDispatchRules.decisionFor(
                            relation, previous, current);
            // The snapshot is updated before this check, so transitions that happen while dialogue
            // is off are never replayed when it is turned on.
            if (!tuning.dialogueEnabled()) continue;
            switch (dispatch.audience()) {
                case BOTH -> emitRelationDialogue(server, state, relation,
                        previous, current, null, now, true);
                case TARGET_ONLY -> emitRelationDialogue(server, state, relation,
                        previous, current, null, now, true,
                        dispatch.targetOnlyMindId());
                default -> {
                }
            }
        }
        // Pruning covers only maps keyed by the plain pair key; LAST_CORE_DIALOGUE uses different
        // keys and is not pruned here.
        OBSERVED_RELATION_STATES.keySet().removeIf(key -> !present.contains(key));
        LAST_RELATION_DIALOGUE.keySet().removeIf(key -> !present.contains(key));
        LAST_EMITTED_RELATION_STATE.keySet().removeIf(
                key -> !present.contains(key));
    }

    /**
     * Only attacks on humanoid mind entities and attacks on or destruction of cores count;
     * UNIT_ATTACK, UNIT_KILL and PLAYER_SIDED do not.
     */
    private static boolean isSeriousRelationEvent(MindRelationEvent.Type type) {
        return type == MindRelationEvent.Type.MIND_GIRL_ATTACK
                || type == MindRelationEvent.Type.CORE_ATTACK
                || type == MindRelationEvent.Type.CORE_DESTROYED;
    }

    /**
     * Refreshes both minds' relation context even when dialogue is disabled. When the core
     * dialogue rules name an audience, only the attacked mind speaks, under its own cooldown.
     * Otherwise pair dialogue is queued with previous equal to current and transition false, so
     * the one-minute pair cooldown applies.
     */
    private static void handleSeriousRelationEvent(
            MinecraftServer server,
            MultiMindWorldData state,
            UUID sourceMind,
            UUID targetMind,
            MindRelationEvent.Type type,
            long now) {
        if (server == null || state == null || sourceMind == null
                || targetMind == null || type == null) {
            return;
        }
        refreshRelationContext(server, state, sourceMind, now);
        refreshRelationContext(server, state, targetMind, now);
        MindConflictTuning tuning = MindConflictTuning.fromConfig();
        if (!tuning.enabled() || !tuning.dialogueEnabled()) return;
        if (MindCoreConflictDialogueRules.audienceMind(type, sourceMind, targetMind) != null) {
            // Core events are voiced by the attacked mind only.
            emitCoreVictimDialogue(server, state, sourceMind, targetMind, type, now);
            return;
        }
        MindRelationRecord relation = state.getRelation(sourceMind, targetMind);
        if (relation == null) return;
        emitRelationDialogue(server, state, relation,
                relation.state(), relation.state(), type, now, false);
    }

    /**
     * The attacked mind speaks about the attacker, provided a stored relation exists, the cooldown
     * key is not blank, and the rules allow emission since the last line under that key. The
     * cooldown is stamped before queueing, so it starts even if no player is found to receive the
     * line.
     */
    private static void emitCoreVictimDialogue(
            MinecraftServer server,
            MultiMindWorldData state,
            UUID sourceMind,
            UUID targetMind,
            MindRelationEvent.Type type,
            long now) {
        MindRelationRecord relation = state.getRelation(sourceMind, targetMind);
        if (relation == null) return;
        String pairKey = MindConflictRules.pairKey(sourceMind, targetMind);
        String cooldownKey = MindCoreConflictDialogueRules.cooldownKey(
                pairKey, targetMind, type);
        if (cooldownKey.isBlank()) return;
        long last = LAST_CORE_DIALOGUE.getOrDefault(
                cooldownKey, Long.MIN_VALUE / 4L);
        if (!MindCoreConflictDialogueRules.mayEmit(
                now, last, RELATION_DIALOGUE_COOLDOWN_TICKS)) return;
        LAST_CORE_DIALOGUE.put(cooldownKey, now);
        enqueueRelationDialogueForMind(server, state, targetMind, sourceMind,
                relation.state(), relation.state(), type, now);
    }

    /**
     * Gathers every mind that appears in any relation into a set, so each mind's context is
     * rebuilt exactly once.
     */
    private static void rebuildRelationContextCache(MinecraftServer server,
                                                    MultiMindWorldData state,
                                                    long now) {
        if (server == null || state == null) return;
        Set<UUID> mindIds = new HashSet<>();
        for (MindRelationRecord relation : state.getAllRelations()) {
            mindIds.add(relation.firstMindId());
            mindIds.add(relation.secondMindId());
        }
        for (UUID mindId : mindIds) {
            refreshRelationContext(server, state, mindId, now);
        }
    }

    /**
     * Builds the mind's relation facts from its relations, the archived mind set and hive mind
     * names, and stores them in the cache in place of any earlier entry.
     */
    private static void refreshRelationContext(MinecraftServer server,
                                               MultiMindWorldData state,
                                               UUID mindId,
                                               long now) {
        if (server == null || state == null || mindId == null) return;
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        String facts = MindRelationContextBuilder.build(
                mindId,
                state.getRelationsFor(mindId),
                state.getArchivedMindIds(),
                hive::getMindName,
                now);
        MindRelationContextCache.put(mindId, facts);
    }

    /**
     * Queues dialogue for both minds of the pair.
     */
    private static void emitRelationDialogue(
            MinecraftServer server, MultiMindWorldData state,
            MindRelationRecord relation, MindRelationState previous,
            MindRelationState current, MindRelationEvent.Type seriousType,
            long now, boolean transition) {
        emitRelationDialogue(server, state, relation, previous, current,
                seriousType, now, transition, null);
    }

    /**
     * In transition mode a state already announced for the pair is skipped; otherwise the
     * one-minute pair cooldown applies. Both modes stamp the time and state before choosing
     * recipients, so the cooldown starts even when no dialogue ends up queued. A target-only ID
     * that belongs to neither mind of the pair queues nothing after stamping.
     */
    private static void emitRelationDialogue(
            MinecraftServer server, MultiMindWorldData state,
            MindRelationRecord relation, MindRelationState previous,
            MindRelationState current, MindRelationEvent.Type seriousType,
            long now, boolean transition, UUID targetOnlyMindId) {
        if (server == null || state == null || relation == null) return;
        String key = MindConflictRules.pairKey(
                relation.firstMindId(), relation.secondMindId());
        if (key.isBlank()) return;
        if (transition) {
            if (LAST_EMITTED_RELATION_STATE.get(key) == current) return;
        } else {
            // The default of Long.MIN_VALUE / 4 is about -2.3e18, so at now = 1000 the difference
            // is about 2.3e18, far above 1200 and still within range; defaulting to Long.MIN_VALUE
            // would overflow to a negative difference and block the first line.
            long last = LAST_RELATION_DIALOGUE.getOrDefault(
                    key, Long.MIN_VALUE / 4L);
            if (now - last < RELATION_DIALOGUE_COOLDOWN_TICKS) return;
        }
        LAST_RELATION_DIALOGUE.put(key, now);
        LAST_EMITTED_RELATION_STATE.put(key, current);

        if (targetOnlyMindId != null) {
            UUID opponentMindId;
            if (targetOnlyMindId.equals(relation.firstMindId())) {
                opponentMindId = relation.secondMindId();
            } else if (targetOnlyMindId.equals(relation.secondMindId())) {
                opponentMindId = relation.firstMindId();
            } else {
                return;
            }
            enqueueRelationDialogueForMind(
                    server, state, targetOnlyMindId, opponentMindId,
                    previous, current, seriousType, now);
            return;
        }

        enqueueRelationDialogueForMind(server, state, relation.firstMindId(),
                relation.secondMindId(), previous, current, seriousType, now);
        enqueueRelationDialogueForMind(server, state, relation.secondMindId(),
                relation.firstMindId(), previous, current, seriousType, now);
    }

    /**
     * Nothing is queued when either mind is archived. The recipient is the mind's favoured player,
     * otherwise the first online player whose active mind is this mind, otherwise nobody and the
     * line is dropped. The fact text is rendered with the current state and the serious type
     * before queueing.
     */
    private static void enqueueRelationDialogueForMind(
            MinecraftServer server, MultiMindWorldData state, UUID mindId,
            UUID opponentMindId, MindRelationState previous,
            MindRelationState current, MindRelationEvent.Type seriousType,
            long now) {
        if (state.isArchived(mindId) || state.isArchived(opponentMindId)) return;
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        ServerPlayer player = HivemindAIController.getFavoredPlayer(
                server.overworld(), mindId);
        if (player == null) {
            for (ServerPlayer candidate
                    : server.getPlayerList().getPlayers()) {
                if (mindId.equals(MindIdentityManager.resolveActiveMind(candidate))) {
                    player = candidate;
                    break;
                }
            }
        }
        if (player == null) return;
        String opponentName = hive.getMindName(opponentMindId);
        String fact;
        if (seriousType != null) {
            fact = seriousEventFact(seriousType, mindId, opponentMindId,
                    opponentName, state.getRelation(mindId, opponentMindId));
        } else {
            // Without a serious type, the fact is a fixed Unicode-escaped template filled in order
            // with the opponent's name, the previous state's label and the current state's label.
            fact = "\u4f60\u4e0e " + opponentName
                    + " \u7684\u5173\u7cfb\u9636\u6bb5\u521a\u521a\u7531 "
                    + stateLabel(previous) + " \u53d8\u4e3a "
                    + stateLabel(current) + "\u3002";
        }
        String description = MindRelationEventPrompt.render(
                fact, current, seriousType);
        HivemindAIController.enqueueMindRelationEvent(player, mindId, description);
    }

    /**
     * The subject counts as the source only when the relation's latest major event was caused by
     * the subject's mind; a null relation or an empty event list counts as not. Humanoid attacks
     * pick one of two fixed templates by that flag, and core events defer to the prompt's victim
     * fact. Any other type gets a generic template.
     */
    private static String seriousEventFact(
            MindRelationEvent.Type type, UUID subjectMind, UUID opponentMind,
            String opponentName, MindRelationRecord relation) {
        boolean subjectWasSource = relation != null
                && subjectMind.equals(relation.majorEvents().isEmpty()
                ? null : relation.majorEvents().get(
                        relation.majorEvents().size() - 1).sourceMindId());
        return switch (type) {
            case MIND_GIRL_ATTACK -> subjectWasSource
                    ? "\u4f60\u521a\u521a\u76f4\u63a5\u88ad\u51fb\u4e86 "
                    + opponentName + " \u7684\u5fc3\u667a\u672c\u4f53\u3002"
                    : opponentName + " \u521a\u521a\u76f4\u63a5\u88ad\u51fb\u4e86"
                    + "\u4f60\u7684\u5fc3\u667a\u672c\u4f53\u3002";
            case CORE_ATTACK, CORE_DESTROYED ->
                    MindRelationEventPrompt.coreVictimFact(
                            type, opponentName);
            default -> "\u4f60\u4e0e " + opponentName
                    + " \u4e4b\u95f4\u521a\u521a\u53d1\u751f\u4e86"
                    + "\u4e00\u6b21\u4e25\u91cd\u51b2\u7a81\u4e8b\u4ef6\u3002";
        };
    }

    /**
     * Maps each state to a fixed label, with a separate label for null. The switch has no default,
     * so a new MindRelationState constant must get a case here before this compiles.
     */
    private static String stateLabel(MindRelationState state) {
        if (state == null) return "\u672a\u77e5";
        return switch (state) {
            case NEUTRAL -> "\u4e2d\u7acb";
            case UNEASY -> "\u6212\u5907";
            case HOSTILE -> "\u654c\u89c6";
            case CONFLICT -> "\u4ea4\u6218";
            case TRUCE -> "\u505c\u6218";
        };
    }

    /**
     * Checks run in priority order: a humanoid mind entity is never classified as a core, because
     * isCoreMindEntity rejects it.
     */
    private static MindRelationEvent.Type classifyAttackEvent(
            LivingEntity target, UUID targetMind) {
        if (target instanceof HumanoidMindEntity) {
            return MindRelationEvent.Type.MIND_GIRL_ATTACK;
        }
        if (isCoreMindEntity(target, targetMind)) {
            return MindRelationEvent.Type.CORE_ATTACK;
        }
        return MindRelationEvent.Type.UNIT_ATTACK;
    }

    /**
     * Counts as the core only when the entity is a mind entity, is not humanoid, and is the very
     * instance the identity manager returns for the mind ID. Another entity of the same kind, or
     * one on the client side, does not count.
     */
    private static boolean isCoreMindEntity(LivingEntity target, UUID targetMind) {
        if (target == null || targetMind == null || target instanceof HumanoidMindEntity) return false;
        if (!MindIdentityManager.isMindEntity(target)) return false;
        if (target.level() instanceof ServerLevel level) {
            MinecraftServer server = level.getServer();
            return MindIdentityManager.findMindEntity(server, targetMind) == target;
        }
        return false;
    }

    /**
     * Records the player siding with their active mind against the victim's mind, but only when
     * the two minds are already HOSTILE or in CONFLICT. A sided event that changes the relation is
     * also written to achievement data.
     */
    private static void applyPlayerSidingIfRelevant(ServerPlayer player, UUID targetMind, ServerLevel level) {
        if (player == null || targetMind == null || level == null) return;
        UUID activeMind = MindIdentityManager.resolveActiveMind(player);
        if (activeMind == null || activeMind.equals(targetMind)) return;
        MindRelationState state = relationState(level, activeMind, targetMind);
        if (state != MindRelationState.HOSTILE && state != MindRelationState.CONFLICT) {
            return;
        }
        boolean changed = MultiMindWorldData.get(level.getServer().overworld()).applyRelationEvent(
                new MindRelationEvent(
                        MindRelationEvent.Type.PLAYER_SIDED,
                        activeMind,
                        targetMind,
                        player.getUUID(),
                        level.getGameTime()),
                MindConflictTuning.fromConfig());
        if (changed) {
            MindAchievementWorldData.get(level.getServer().overworld()).recordPlayerSided(
                    player.getUUID(), activeMind, targetMind, level.getGameTime());
        }
    }

    /**
     * Every known mind except the aggressor's that is protective of this player sends its nearby
     * defenders. Only minds with at least one defender engaged record attention, grant the
     * advancement and speak.
     */
    private static void engageProtectiveMinds(ServerPlayer player, LivingEntity attacker,
            UUID aggressorMindId, HiveWorldData data) {
        if (player == null || attacker == null || aggressorMindId == null || data == null) {
            return;
        }
        for (UUID protectorMindId : data.getKnownMindIds()) {
            if (protectorMindId == null || protectorMindId.equals(aggressorMindId)) continue;
            if (!isProtectiveMind(player, protectorMindId, data)) continue;
            int defenders = orderDefenders(player, protectorMindId, attacker);
            if (defenders <= 0) continue;
            MindAttentionTracker.global().record(
                    player.getUUID(), protectorMindId,
                    MindAttentionTracker.AttentionKind.PROTECTED, player.serverLevel().getGameTime());
            HivemindAIController.grantAdvancement(player, "protected_by_her");
            emitProtectionDialogue(player, protectorMindId, aggressorMindId, defenders, data);
        }
    }

    /**
     * A mind protects the player only when it is not archived, not permanently dead, not dormant
     * and past its hibernation tick, and the player's affection for it reaches the configured
     * threshold.
     */
    private static boolean isProtectiveMind(ServerPlayer player, UUID mindId, HiveWorldData data) {
        if (player == null || mindId == null || data == null) return false;
        long now = player.serverLevel().getGameTime();
        if (MultiMindWorldData.get(player.serverLevel().getServer().overworld()).isArchived(mindId)) return false;
        if (data.isPermanentlyDead(mindId)) return false;
        if (data.isMindGirlDormant(mindId)) return false;
        if (now < data.getHibernationUntil(mindId)) return false;
        return HivemindAIController.getAffection(player, mindId)
                >= HiveConfig.YANDERE_AFFECTION_THRESHOLD.get();
    }

    /**
     * Orders living helpers of the protector within a box 64 blocks around the player, excluding
     * tagged peaceful helpers and the attacker itself, to target the attacker. The protector's
     * humanoid entity joins when it is in the same level within 96 blocks. Each gets a 300-tick
     * permit so the relation rules cannot cancel the order. Example: three helpers plus a nearby
     * humanoid return 4.
     */
    private static int orderDefenders(ServerPlayer player, UUID protectorMindId, LivingEntity attacker) {
        ServerLevel level = player.serverLevel();
        AABB area = player.getBoundingBox().inflate(64.0D);
        int engaged = 0;
        for (Mob defender : level.getEntitiesOfClass(Mob.class, area,
                mob -> mob.isAlive()
                        && !mob.getTags().contains("spore_peaceful_helper")
                        && MindIdentityManager.isHelperForMind(mob, protectorMindId)
                        && MindAffiliationManager.isAffiliatedWith(mob, protectorMindId))) {
            if (defender == attacker) continue;
            grantDefensePermit(defender, attacker, level.getGameTime());
            defender.setTarget(attacker);
            engaged++;
        }
        Entity mindEntity = MindIdentityManager.findMindEntity(player.server, protectorMindId);
        if (mindEntity instanceof HumanoidMindEntity mindGirl && mindGirl.level() == level
                && mindGirl.isAlive() && mindGirl.distanceTo(player) <= 96.0D && mindGirl != attacker) {
            grantDefensePermit(mindGirl, attacker, level.getGameTime());
            mindGirl.setTarget(attacker);
            engaged++;
        }
        return engaged;
    }

    /**
     * Position achievements are settled on every call. Jealousy runs only when enabled with
     * positive intensity, and only for players who have a relationship with at least two eligible
     * minds. Each positive jealousy delta becomes a PLAYER_SIDED event from the mind being envied
     * toward the jealous mind.
     */
    private static void settlePlayerAttention(
            MinecraftServer server,
            MultiMindWorldData state,
            MindConflictTuning tuning,
            long now) {
        if (server == null || state == null || tuning == null) return;
        MindRelationPositionAchievementManager.onAttentionSettlement(
                server, state, now);
        if (!tuning.jealousyEnabled() || tuning.intensity() <= 0.0D) return;
        HiveWorldData world = HiveWorldData.get(server.overworld());
        MindAttentionTracker tracker = MindAttentionTracker.global();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Set<UUID> eligibleMindIds = new HashSet<>();
            for (UUID mindId : world.getKnownMindIds()) {
                if (mindId == null || !state.acceptsDynamicRelationEvent(mindId)
                        || world.isPermanentlyDead(mindId)
                        || !world.hasMindPlayerRelationship(mindId, player.getUUID())) continue;
                eligibleMindIds.add(mindId);
            }
            if (eligibleMindIds.size() < 2) continue;
            var deltas = tracker.computeJealousy(
                    player.getUUID(), eligibleMindIds, now);
            for (MindAttentionTracker.JealousyDelta delta : deltas.values()) {
                // The cap only shrinks deltas: with intensity 0.5 a delta of 4 becomes 2 and an
                // event intensity of 0.2, while with intensity 2 it stays 4, giving 0.4.
                double capped = Math.min(delta.jealousyDelta(),
                        delta.jealousyDelta() * tuning.intensity());
                if (capped <= 0.0D) continue;
                // The capped jealousy, scaled down by ten, becomes the event's intensity.
                MindConflictTuning attentionTuning =
                        withIntensity(tuning, capped / 10.0D);
                state.applyRelationEvent(new MindRelationEvent(
                                MindRelationEvent.Type.PLAYER_SIDED,
                                delta.jealousOf(),
                                delta.jealousMindId(),
                                player.getUUID(),
                                now),
                        attentionTuning);
            }
        }
    }

    /**
     * Copies every tuning component except intensity; the arguments follow the MindConflictTuning
     * constructor order, so a change to that record must be mirrored here.
     */
    private static MindConflictTuning withIntensity(
            MindConflictTuning tuning, double intensity) {
        return new MindConflictTuning(
                tuning.enabled(),
                tuning.jealousyEnabled(),
                tuning.territoryEnabled(),
                tuning.dialogueEnabled(),
                tuning.hostileBorderDefense(),
                intensity,
                tuning.coreRadius(),
                tuning.warningRadius(),
                tuning.tensionDecayPerMinute(),
                tuning.conflictTimeoutMinutes(),
                tuning.hostileThreshold(),
                tuning.warThreshold(),
                tuning.truceMinimumMinutes());
    }

    /**
     * Overwrites any existing permit for the same directed pair, so a new order restarts the
     * 300-tick window.
     */
    private static void grantDefensePermit(Entity defender, Entity aggressor, long now) {
        if (defender == null || aggressor == null) return;
        DEFENSE_PERMITS.put(new DefensePermitKey(defender.getUUID(), aggressor.getUUID()),
                now + DEFENSE_PERMIT_TICKS);
    }

    /**
     * Permits are directional: one granted to A against B does not let B attack A. A permit is
     * valid up to and including its expiry tick and is removed on the first lookup after it.
     */
    private static boolean hasSpecificDefensePermit(Entity defender, Entity aggressor, long now) {
        if (defender == null || aggressor == null) return false;
        DefensePermitKey key = new DefensePermitKey(defender.getUUID(), aggressor.getUUID());
        Long expiresAt = DEFENSE_PERMITS.get(key);
        if (expiresAt == null) return false;
        if (now > expiresAt) {
            DEFENSE_PERMITS.remove(key);
            return false;
        }
        return true;
    }

    /**
     * Uses the same strictly-after rule as the lookup, so a permit survives pruning on its expiry
     * tick.
     */
    private static void pruneDefensePermits(long now) {
        DEFENSE_PERMITS.entrySet().removeIf(entry -> now > entry.getValue());
    }

    /**
     * Re-checks targets that mobs already hold against the same rules as onLivingChangeTarget. An
     * objective veto drops the target and stops navigation, and same-mind or recovery-protected
     * targets are dropped. Refused cross-mind targets are dropped only for spores and humanoid
     * mind mobs, and never for CONFLICT pairs. Pairs where either side has no mind are left alone
     * after the objective check.
     */
    private static void sanitizeCrossMindTargets(MinecraftServer server,
                                                 MindConflictTuning tuning,
                                                 long now) {
        if (server == null || tuning == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Mob mob)) continue;
                LivingEntity target = mob.getTarget();
                if (target == null) continue;
                if (!WarCombatObjectiveRuntime.mayTarget(mob, target)) {
                    mob.setTarget(null);
                    mob.getNavigation().stop();
                    continue;
                }
                UUID attackerMind = MindAffiliationManager.getAffiliatedMindId(mob);
                UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);
                if (attackerMind == null || targetMind == null) continue;
                if (attackerMind.equals(targetMind)) {
                    mob.setTarget(null);
                    continue;
                }
                if (WarRecoveryProtectionRules.mustDisengage(
                        attackerMind, targetMind,
                        isCoreMindEntity(target, targetMind),
                        isRecoveryProtectedPair(
                                level, attackerMind, targetMind, now),
                        isAutonomousMindUnit(mob))) {
                    mob.setTarget(null);
                    continue;
                }
                MindRelationState state = relationState(level, attackerMind, targetMind);
                boolean borderDefense = state == MindRelationState.HOSTILE
                        && tuning.hostileBorderDefense()
                        && MindTerritoryTracker.isInsideCoreDefense(
                        level, attackerMind, target, tuning.coreRadius());
                boolean allowed = MindConflictRules.canAttack(
                        attackerMind, targetMind, state, borderDefense)
                        || hasSpecificDefensePermit(mob, target, now);
                // CONFLICT pairs are exempt here, so a fight already under way is not broken off
                // even when the rules would refuse a fresh target.
                if (!allowed && state != MindRelationState.CONFLICT
                        && (HiveBrain.isSporeEntity(mob)
                        || mob instanceof HumanoidMindEntity)) {
                    mob.setTarget(null);
                }
            }
        }
    }

    /**
     * Null level or mind IDs count as unprotected. Otherwise the rules receive the pair's relation
     * state together with each mind's native-recovery flag and protection-until tick from hive
     * data.
     */
    private static boolean isRecoveryProtectedPair(
            ServerLevel level, UUID firstMind, UUID secondMind, long now) {
        if (level == null || firstMind == null || secondMind == null) {
            return false;
        }
        HiveWorldData hive =
                HiveWorldData.get(level.getServer().overworld());
        return WarRecoveryProtectionRules.isPairProtected(
                relationState(level, firstMind, secondMind),
                hive.isNativeRecoveryActive(firstMind),
                hive.getRecoveryProtectionUntil(firstMind),
                hive.isNativeRecoveryActive(secondMind),
                hive.getRecoveryProtectionUntil(secondMind),
                now);
    }

    /**
     * Only mobs that are spores or humanoid mind entities count.
     */
    private static boolean isAutonomousMindUnit(Entity entity) {
        return entity instanceof Mob
                && (HiveBrain.isSporeEntity(entity)
                || entity instanceof HumanoidMindEntity);
    }

    /**
     * Drops every cross-mind target held by a spore or humanoid mind mob in all levels; same-mind
     * and unaffiliated targets are left as they are.
     */
    private static void clearRelationDrivenCombat(MinecraftServer server) {
        if (server == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Mob mob)) continue;
                LivingEntity target = mob.getTarget();
                if (target == null) continue;
                UUID mobMind = MindAffiliationManager.getAffiliatedMindId(mob);
                UUID targetMind = MindAffiliationManager.getAffiliatedMindId(target);
                if (mobMind != null && targetMind != null && !mobMind.equals(targetMind)
                        && (HiveBrain.isSporeEntity(mob) || mob instanceof HumanoidMindEntity)) {
                    mob.setTarget(null);
                }
            }
        }
    }

    /**
     * At most one line per player, protector and aggressor within 240 ticks; the default of
     * Long.MIN_VALUE / 4 lets the first line pass without overflowing the subtraction. The line
     * goes to chat, prefixed with the protector's and player's names and styled for the protector.
     * A translatable action-bar message also carries the protector's name, the defender count and
     * the aggressor's name.
     */
    private static void emitProtectionDialogue(ServerPlayer player, UUID protectorMindId,
            UUID aggressorMindId, int defenders, HiveWorldData data) {
        long now = player.serverLevel().getGameTime();
        ConflictKey key = new ConflictKey(player.getUUID(), protectorMindId, aggressorMindId);
        long last = LAST_DIALOGUE.getOrDefault(key, Long.MIN_VALUE / 4);
        if (now - last < DIALOGUE_COOLDOWN_TICKS) return;
        LAST_DIALOGUE.put(key, now);
        String protectorName = data.getMindName(protectorMindId);
        String aggressorName = data.getMindName(aggressorMindId);
        // Five fixed Unicode-escaped lines, one of which embeds the aggressor's name; a single
        // line is chosen uniformly at random.
        String[] lines = {
                "\u5979\u7684\u5b50\u4f53\u6562\u78b0\u4f60\uff1f\u2026\u2026\u540c\u6839\u53c8"
                        + "\u600e\u6837\u3002\u79bb\u6211\u7684\u4eba\u8fdc\u70b9\u3002",
                "\u9000\u5230\u6211\u8eab\u540e\u3002\u90a3\u662f " + aggressorName
                        + " \u7684\u5175\u2014\u2014\u65e2\u7136\u5979\u6562\u8d8a\u754c"
                        + "\uff0c\u6211\u5c31\u8ba9\u83cc\u4e1d\u81ea\u5df1\u6495\u788e"
                        + "\u83cc\u4e1d\u3002",
                "\u771f\u8bbd\u523a\uff0c\u6211\u4eec\u672c\u6765\u6d41\u7740"
                        + "\u540c\u4e00\u79cd\u5b62\u5b50\u2026\u2026\u53ef\u5979\u6562"
                        + "\u4f24\u4f60\uff0c\u6211\u5c31\u6562\u6740\u5979\u7684\u5175\u3002",
                "\u522b\u6015\u3002\u5c31\u7b97\u5bf9\u9762\u4e5f\u662f\u53e6\u4e00\u4e2a"
                        + "\u2018\u6211\u2019\uff0c\u78b0\u4f60\u4e00\u4e0b\uff0c\u6211\u7167"
                        + "\u6837\u8ba9\u5b83\u4eec\u4e92\u76f8\u541e\u566c\u3002",
                "\u672c\u662f\u540c\u6839\u751f\uff1f\u5475\u2026\u2026\u5979\u5148\u628a"
                        + "\u722a\u5b50\u4f38\u5411\u4f60\u7684\u3002\u90a3\u5c31\u522b\u602a"
                        + "\u6211\u4e0d\u8ba4\u8fd9\u4e2a\u2018\u540c\u7c7b\u2019\u3002"
        };
        String line = lines[ThreadLocalRandom.current().nextInt(lines.length)];
        player.sendSystemMessage(Component.literal("[" + protectorName + " -> "
                + player.getName().getString() + "] " + line)
                .withStyle(MindReplyStyle.formats(player.server, protectorMindId, false)));
        player.displayClientMessage(Component.translatable(
                "spore_ai.text.448cc2fe698b",
                protectorName, defenders, aggressorName), true);
    }

    /**
     * Grants the advancement to each mind's favoured player, and to a single player only once when
     * both minds favour the same one; a missing or same mind grants nothing.
     */
    private static void grantConflictAdvancement(ServerLevel level, UUID firstMind, UUID secondMind) {
        if (level == null || firstMind == null || secondMind == null || firstMind.equals(secondMind)) return;
        ServerPlayer firstFavored = HivemindAIController.getFavoredPlayer(level, firstMind);
        ServerPlayer secondFavored = HivemindAIController.getFavoredPlayer(level, secondMind);
        if (firstFavored != null) {
            HivemindAIController.grantAdvancement(firstFavored, "same_root_conflict");
        }
        if (secondFavored != null && (firstFavored == null
                || !secondFavored.getUUID().equals(firstFavored.getUUID()))) {
            HivemindAIController.grantAdvancement(secondFavored, "same_root_conflict");
        }
    }

    /**
     * Record equality over the three UUIDs makes it a map key; the player and both minds must all
     * match for a cooldown to apply.
     */
    private record ConflictKey(UUID playerId, UUID protectorMindId, UUID aggressorMindId) {
    }

    /**
     * Component order encodes direction: defender first, aggressor second, both entity UUIDs
     * rather than mind IDs.
     */
    private record DefensePermitKey(UUID defenderEntityId, UUID aggressorEntityId) {
    }
}
