/*
 * Maintains war territory in shared world data: player-placed outposts, bodies and nests of
 * warring minds as nodes, and fronts between opposing nodes. Periodic passes rebuild fronts, run
 * outpost capture timers and settle ownership transfers that waited for a loaded anchor. Another
 * pass turns nearby foreign units into intrusion events. CAPTURES holds capture progress per node
 * and LAST_INTRUSION the cooldown per intruder and owner; both live only in memory and clearServer
 * empties them. lose is the shared path that removes a node and records NODE_LOST for each
 * campaign of its owner.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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

public final class WarTerritoryService {
    /**
     * Half-width in blocks of the box around an outpost in which units are counted.
     */
    static final int CAPTURE_RADIUS = 16;
    static final long INTRUSION_COOLDOWN_TICKS = 1200L;

    /**
     * The mind currently holding an outpost's area and the tick it began.
     */
    private record Capture(UUID mindId, long since) {
    }

    private static final Map<UUID, Capture> CAPTURES = new HashMap<>();
    private static final Map<String, Long> LAST_INTRUSION = new HashMap<>();

    private WarTerritoryService() {
    }

    public static void clearServer(MinecraftServer server) {
        CAPTURES.clear();
        LAST_INTRUSION.clear();
    }

    // A war-node block placed by a player becomes an outpost of the player's active mind.
    static void placeNode(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Only a war-node block entity can anchor a node; anything else is ignored silently.
        if (!(level.getBlockEntity(pos) instanceof MindWarNodeBlockEntity anchor)) return;
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) {
            player.displayClientMessage(Component.translatable("spore_ai.war_node.no_mind"), true);
            return;
        }
        // Outposts get a random id and are bound to the block so later passes can match block and
        // record.
        TerritoryNodeRecord node = new TerritoryNodeRecord(UUID.randomUUID(), mindId, TerritoryNodeRecord.Kind.OUTPOST,
                level.dimension().location().toString(), pos.asLong(), null);
        anchor.bind(node);
        MultiMindWorldData.get(level).putTerritoryNode(node);
        player.displayClientMessage(Component.translatable("spore_ai.war_node.placed", HiveWorldData.get(level).getMindName(mindId)), true);
    }

    // Bodies and nests of minds at war join as nodes and vanished ones leave; each campaign then keeps up to
    // maxActiveFrontsPerCampaign fronts between its closest opposing nodes, each node on one front at most.
    public static void refreshFronts(MinecraftServer server, MultiMindWorldData state, WarTheaterConfig.Tuning tuning, long now) {
        if (server == null || state == null || !tuning.enabled()) return;
        List<WarCampaignRecord> campaigns = state.getAllWarCampaigns();
        Set<UUID> atWar = new HashSet<>();
        campaigns.forEach(c -> { atWar.add(c.firstMindId()); atWar.add(c.secondMindId()); });
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof LivingEntity living) || !living.isAlive()) continue;
                UUID mindId = MindAffiliationManager.getAffiliatedMindId(living);
                // A null mind is never in atWar, so unaffiliated entities are skipped here.
                if (!atWar.contains(mindId) || !WarNativeNestCatalog.isEligibleEntity(living, mindId)) continue;
                // Living nodes reuse the entity UUID as node id, which lets the pass below find
                // them with getEntity.
                TerritoryNodeRecord node = new TerritoryNodeRecord(living.getUUID(), mindId, WarNativeNestCatalog.kindOf(living),
                        level.dimension().location().toString(), living.blockPosition().asLong(), null);
                // Writing only changed records avoids rewriting every node on each pass.
                if (!node.equals(state.getTerritoryNode(node.nodeId()))) state.putTerritoryNode(node);
            }
        }
        for (TerritoryNodeRecord node : state.getTerritoryNodes()) {
            ServerLevel level = loadedLevel(server, node);
            // Only non-outposts in a loaded chunk are judged missing; an unloaded chunk or level
            // keeps the node, since its entity cannot be looked up there.
            if (node.kind() != TerritoryNodeRecord.Kind.OUTPOST && level != null && level.getEntity(node.nodeId()) == null)
                lose(state, node, now);
        }
        List<TerritoryNodeRecord> nodes = state.getTerritoryNodes();
        for (WarCampaignRecord campaign : campaigns) {
            String pairKey = MindConflictRules.pairKey(campaign.firstMindId(), campaign.secondMindId());
            List<TerritoryNodeRecord[]> pairs = new ArrayList<>();
            // Builds every pairing of first-side and second-side active nodes in the same
            // dimension.
            for (TerritoryNodeRecord a : nodes)
                for (TerritoryNodeRecord b : nodes)
                    if (a.active() && b.active() && a.ownerMindId().equals(campaign.firstMindId())
                            && b.ownerMindId().equals(campaign.secondMindId()) && a.dimension().equals(b.dimension()))
                        pairs.add(new TerritoryNodeRecord[]{a, b});
            pairs.sort(Comparator.comparingDouble(p -> pos(p[0]).distSqr(pos(p[1]))));
            Set<UUID> used = new HashSet<>();
            Set<UUID> chosen = new HashSet<>();
            // Greedy matching from closest to farthest. With A1-B1 at 10, A1-B2 at 12 and A2-B2 at
            // 40 and a cap of 2, A1-B1 is taken, A1-B2 is skipped because A1 is used, and A2-B2 is
            // taken.
            for (TerritoryNodeRecord[] p : pairs) {
                if (chosen.size() >= tuning.maxActiveFrontsPerCampaign()) break;
                if (used.contains(p[0].nodeId()) || used.contains(p[1].nodeId())) continue;
                used.add(p[0].nodeId());
                used.add(p[1].nodeId());
                // The id depends only on the pair key and both nodes, so the same pairing keeps
                // its front and control across passes.
                UUID frontId = WarFrontRecord.idFor(pairKey, p[0].nodeId(), p[1].nodeId());
                chosen.add(frontId);
                // The front sits at the midpoint, rounded down to a block by containing.
                long middle = BlockPos.containing((pos(p[0]).getX() + pos(p[1]).getX()) / 2.0D,
                        (pos(p[0]).getY() + pos(p[1]).getY()) / 2.0D, (pos(p[0]).getZ() + pos(p[1]).getZ()) / 2.0D).asLong();
                WarFrontRecord old = state.getWarFront(frontId);
                // A front is rewritten only when new, reactivated or moved, and it keeps its old
                // control.
                if (old == null || !old.active() || old.packedPosition() != middle)
                    state.putWarFront(new WarFrontRecord(frontId, pairKey, p[0].nodeId(), p[1].nodeId(), p[0].dimension(),
                            middle, old == null ? 0.0D : old.control(), true));
            }
            // Fronts of this pair not chosen this pass are deactivated, not deleted.
            for (WarFrontRecord front : state.getWarFronts())
                if (front.active() && pairKey.equals(front.campaignPairKey()) && !chosen.contains(front.frontId()))
                    state.putWarFront(front.withActive(false));
        }
    }

    // An outpost whose area only an enemy at war with its owner holds for nodeCaptureSeconds changes hands;
    // an outpost whose block is gone is lost.
    public static void tickLoadedCapture(MinecraftServer server, MultiMindWorldData state, WarTheaterConfig.Tuning tuning, long now) {
        // Disabling the theater drops all capture progress.
        if (server == null || state == null || !tuning.enabled()) {
            CAPTURES.clear();
            return;
        }
        for (TerritoryNodeRecord node : state.getTerritoryNodes()) {
            ServerLevel level = loadedLevel(server, node);
            if (level == null || node.kind() != TerritoryNodeRecord.Kind.OUTPOST || !node.active()) continue;
            UUID owner = node.ownerMindId();
            MindWarNodeBlockEntity anchor = anchorAt(level, node);
            // A missing block, or a war-node bound to another node, means the outpost is lost.
            if (anchor == null) {
                lose(state, node, now);
                continue;
            }
            Map<UUID, Integer> units = new HashMap<>();
            for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(pos(node)).inflate(CAPTURE_RADIUS), Mob::isAlive)) {
                UUID mindId = MindAffiliationManager.getAffiliatedMindId(mob);
                // Only the owner and minds with a campaign against it are counted; neutral minds
                // cannot take the outpost.
                if (mindId != null && (mindId.equals(owner) || state.getWarCampaign(mindId, owner) != null))
                    units.merge(mindId, 1, Integer::sum);
            }
            UUID controller = WarNodeTransferRules.controller(owner, units);
            Capture capture = CAPTURES.get(node.nodeId());
            // Capture progress resets whenever nobody or the owner controls the area.
            if (controller == null || controller.equals(owner)) {
                CAPTURES.remove(node.nodeId());
            } else if (capture == null || !capture.mindId().equals(controller)) {
                CAPTURES.put(node.nodeId(), new Capture(controller, now));
            } else if (WarNodeTransferRules.captureDue(capture.since(), now, tuning.nodeCaptureSeconds())) {
                CAPTURES.remove(node.nodeId());
                // Record and block are both moved to the new owner so anchorAt keeps matching.
                state.putTerritoryNode(node.withOwner(controller));
                anchor.rebind(controller);
                state.recordWarOverviewOutcome(new WarOverviewOutcome(WarCampaignRecord.idFor(controller, owner),
                        controller, WarOverviewOutcome.Kind.NODE_CAPTURED, now));
            }
        }
    }

    // Transfers deferred by an unloaded anchor are settled once the anchor's chunk is loaded.
    public static void reconcilePendingNodeTransfers(MinecraftServer server, MultiMindWorldData state, long now) {
        if (server == null || state == null) return;
        for (TerritoryNodeRecord node : state.getTerritoryNodes()) {
            ServerLevel level = loadedLevel(server, node);
            // Only inactive nodes whose chunk is loaded are settled; unloaded ones wait for a
            // later pass.
            if (level == null || node.active()) continue;
            MindWarNodeBlockEntity anchor = level.getBlockEntity(pos(node)) instanceof MindWarNodeBlockEntity be ? be : null;
            // A missing block entity is reported as a loaded anchor with all facts null, not as
            // unknown.
            WarNodeTransferRules.AnchorFacts facts = anchor == null ? WarNodeTransferRules.AnchorFacts.loaded(null, null, null)
                    : WarNodeTransferRules.AnchorFacts.loaded(anchor.nodeId().orElse(null), anchor.nodeKind().orElse(null), anchor.mindId().orElse(null));
            switch (WarNodeTransferRules.decide(node, node.ownerMindId(), facts)) {
                case TRANSFER -> {
                    state.putTerritoryNode(node.withOwner(node.pendingOwnerMindId()));
                    anchor.rebind(node.pendingOwnerMindId());
                }
                case REMOVE -> lose(state, node, now);
                // KEEP rewrites the node with its current owner through withOwner.
                case KEEP -> state.putTerritoryNode(node.withOwner(node.ownerMindId()));
                case DEFER -> {
                }
            }
        }
    }

    // A unit of another mind near a node intrudes on its owner (once a minute per intruder and owner).
    public static void scanNodeIntrusions(MinecraftServer server, MindConflictTuning tuning, long now) {
        if (server == null || tuning == null || !tuning.enabled() || !tuning.territoryEnabled()) return;
        MultiMindWorldData state = MultiMindWorldData.get(server.overworld());
        for (TerritoryNodeRecord node : state.getTerritoryNodes()) {
            ServerLevel level = loadedLevel(server, node);
            if (level == null || !node.active()) continue;
            for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(pos(node)).inflate(tuning.coreRadius()), Mob::isAlive)) {
                UUID intruder = MindAffiliationManager.getAffiliatedMindId(mob);
                // The cooldown key is per intruder and owner, not per node, so one event per
                // minute covers all of an owner's nodes.
                String key = intruder + ">" + node.ownerMindId();
                if (intruder == null || intruder.equals(node.ownerMindId())
                        || now - LAST_INTRUSION.getOrDefault(key, Long.MIN_VALUE / 4L) < INTRUSION_COOLDOWN_TICKS) continue;
                LAST_INTRUSION.put(key, now);
                state.applyRelationEvent(new MindRelationEvent(MindRelationEvent.Type.INTRUSION, intruder, node.ownerMindId(), null, now), tuning);
            }
        }
    }

    public static void onAnchorDestroyed(ServerLevel level, LivingEntity anchor, long now) {
        // Entity anchors are keyed by their UUID, matching the node ids of bodies and nests.
        if (anchor != null) onAnchorDestroyed(level, anchor.getUUID(), now);
    }

    public static void onAnchorDestroyed(ServerLevel level, UUID nodeId, long now) {
        if (level == null || nodeId == null) return;
        MultiMindWorldData state = MultiMindWorldData.get(level);
        TerritoryNodeRecord node = state.getTerritoryNode(nodeId);
        if (node != null) lose(state, node, now);
        // Capture progress is dropped even when no record exists.
        CAPTURES.remove(nodeId);
    }

    private static void lose(MultiMindWorldData state, TerritoryNodeRecord node, long now) {
        state.removeTerritoryNode(node.nodeId());
        for (WarCampaignRecord campaign : state.getAllWarCampaigns())
            if (campaign.involves(node.ownerMindId()))
                state.recordWarOverviewOutcome(new WarOverviewOutcome(campaign.campaignId(), node.ownerMindId(), WarOverviewOutcome.Kind.NODE_LOST, now));
    }

    private static MindWarNodeBlockEntity anchorAt(ServerLevel level, TerritoryNodeRecord node) {
        // Returns the block entity only when it is bound to this node id.
        return level.getBlockEntity(pos(node)) instanceof MindWarNodeBlockEntity anchor
                && node.nodeId().equals(anchor.nodeId().orElse(null)) ? anchor : null;
    }

    private static BlockPos pos(TerritoryNodeRecord node) {
        return BlockPos.of(node.packedPosition());
    }

    private static ServerLevel loadedLevel(MinecraftServer server, TerritoryNodeRecord node) {
        ResourceLocation id = ResourceLocation.tryParse(node.dimension());
        ServerLevel level = id == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
        // Null for an unparsable dimension, an absent level or an unloaded chunk, so callers skip
        // the node instead of treating it as gone.
        return level != null && level.hasChunkAt(pos(node)) ? level : null;
    }
}
