/*
 * Server-wide saved data for everything that spans several minds: archived minds, disconnected
 * players, world rebirth tickets, one relation record per mind pair, war campaigns with their
 * fronts and detachments, territory nodes, a capped log of war outcomes and runtime surrender
 * offers. Relation events and ticks go through MindConflictRules. War campaigns are opened for
 * pairs whose relation is in CONFLICT and closed once the pair leaves it, and closing drops their
 * fronts, detachments and offer. Mutators call setDirty when they changed something so the data is
 * written on the next save.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MultiMindWorldData extends SavedData {
    /**
     * Saved data name, which picks the storage file; changing it would start from an empty store.
     */
    private static final String NAME = "spore_ai_multimind";

    /**
     * dueTick is an absolute game tick, compared against now in getDueWorldRebirthTickets.
     */
    public record WorldRebirthTicket(UUID ticketId, UUID originMindId, String originDimension, BlockPos origin, long dueTick) {}

    /**
     * Insertion-ordered sets and maps keep save order and iteration order stable.
     */
    private final Set<UUID> archived = new LinkedHashSet<>();
    private final Set<UUID> disconnectedPlayers = new LinkedHashSet<>();
    private final List<WorldRebirthTicket> rebirthTickets = new ArrayList<>();
    // One relation per unordered mind pair, keyed by MindConflictRules.pairKey.
    private final Map<String, MindRelationRecord> relations = new LinkedHashMap<>();
    /**
     * Keyed by campaign id; getWarCampaign(a, b) finds the pair's campaign through
     * WarCampaignRecord.idFor.
     */
    private final Map<UUID, WarCampaignRecord> warCampaigns = new LinkedHashMap<>();
    private final Map<UUID, WarFrontRecord> warFronts = new LinkedHashMap<>();
    private final Map<UUID, WarDetachmentRecord> warDetachments = new LinkedHashMap<>();
    private final Map<UUID, TerritoryNodeRecord> territoryNodes = new LinkedHashMap<>();
    private final List<WarOverviewOutcome> warOutcomes = new ArrayList<>();
    // Runtime only: pending offers lapse after two minutes and are re-judged, so they are not saved.
    private final Map<UUID, WarSurrenderOffer> surrenderOffers = new HashMap<>();
    /**
     * Cap for warOutcomes: recordWarOverviewOutcome drops the oldest entry beyond 32.
     */
    private static final int MAX_WAR_OUTCOMES = 32;

    public static MultiMindWorldData get(ServerLevel level) {
        // Whatever level is passed, the data lives in the overworld's storage, so all dimensions
        // share one instance; the factory builds an empty one or loads the saved tag.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MultiMindWorldData::new, MultiMindWorldData::load, null), NAME);
    }

    public boolean isArchived(UUID mindId) { return mindId != null && archived.contains(mindId); }
    /**
     * An unmodifiable copy, so later archiving does not show through it.
     */
    public Set<UUID> getArchivedMindIds() { return Collections.unmodifiableSet(new LinkedHashSet<>(archived)); }

    public void archiveMind(UUID mindId) {
        // add returns false for an id that is already archived, so repeats do not mark the data
        // dirty.
        if (mindId != null && archived.add(mindId)) setDirty();
    }

    /** Archived minds are read-only history: no relation events are taken for them. */
    public boolean acceptsDynamicRelationEvent(UUID mindId) { return mindId != null && !isArchived(mindId); }

    /** Drops the archive entry and the rebirth ticket of a purged mind. */
    public void forgetMind(UUID mindId) {
        // A non-short-circuit OR, so the ticket removal still runs when the archive removal
        // already changed something.
        boolean changed = archived.remove(mindId) | rebirthTickets.removeIf(t -> t.originMindId().equals(mindId));
        changed |= relations.values().removeIf(r -> r.involves(mindId));
        // Iterates over a copy because closeWarCampaign removes entries from warCampaigns.
        for (WarCampaignRecord campaign : List.copyOf(warCampaigns.values())) {
            if (campaign.involves(mindId)) changed |= closeWarCampaign(campaign);
        }
        // Nodes owned by the purged mind are deleted, not handed to anyone.
        changed |= territoryNodes.values().removeIf(n -> n.ownerMindId().equals(mindId));
        if (changed) setDirty();
    }

    public void markWorldHasSeenMind() {
    }

    /**
     * Lookup only; never creates a record and returns null when the pair has none.
     */
    public MindRelationRecord getRelation(UUID a, UUID b) { return relations.get(MindConflictRules.pairKey(a, b)); }

    /** Null for a missing or identical id. */
    public MindRelationRecord getOrCreateRelation(UUID a, UUID b) {
        String key = MindConflictRules.pairKey(a, b);
        // A blank key stands for an unusable pair; a new record is stored, and marks the data
        // dirty, only when none existed.
        if (key.isBlank()) return null;
        MindRelationRecord relation = relations.get(key);
        if (relation == null) {
            relation = new MindRelationRecord(a, b);
            relations.put(key, relation);
            setDirty();
        }
        return relation;
    }

    public List<MindRelationRecord> getRelationsFor(UUID mindId) {
        if (mindId == null) return List.of();
        // Linear scan over all pairs, returning an immutable list.
        return relations.values().stream().filter(r -> r.involves(mindId)).toList();
    }

    /**
     * A snapshot copy, so callers can iterate while relations change.
     */
    public Collection<MindRelationRecord> getAllRelations() { return List.copyOf(relations.values()); }

    /** Frozen while the conflict system is off and for archived minds; true when the pair's record changed. */
    public boolean applyRelationEvent(MindRelationEvent event, MindConflictTuning tuning) {
        // Events touching an archived mind are dropped before any record is created.
        if (event == null || tuning == null || !tuning.enabled()
                || !acceptsDynamicRelationEvent(event.sourceMindId())
                || !acceptsDynamicRelationEvent(event.targetMindId())) return false;
        String key = MindConflictRules.pairKey(event.sourceMindId(), event.targetMindId());
        if (key.isBlank()) return false;
        MindRelationRecord relation = relations.get(key);
        // A new record is built but stored only when applyEvent reports a change, so an event that
        // changes nothing leaves no empty record behind.
        boolean created = relation == null;
        if (created) relation = new MindRelationRecord(event.sourceMindId(), event.targetMindId());
        if (!MindConflictRules.applyEvent(relation, event, tuning)) return false;
        if (created) relations.put(key, relation);
        setDirty();
        return true;
    }

    /**
     * Pairs with an archived member are skipped and keep their values as they are; elapsedTicks is
     * passed straight through to MindConflictRules.tick.
     */
    public void tickRelations(MindConflictTuning tuning, long now, long elapsedTicks) {
        boolean changed = false;
        for (MindRelationRecord relation : relations.values()) {
            if (isArchived(relation.firstMindId()) || isArchived(relation.secondMindId())) continue;
            changed |= MindConflictRules.tick(relation, tuning, now, elapsedTicks);
        }
        if (changed) setDirty();
    }

    public void clearRelation(UUID a, UUID b) {
        if (relations.remove(MindConflictRules.pairKey(a, b)) != null) setDirty();
    }

    public void clearAllRelations() {
        if (!relations.isEmpty()) {
            relations.clear();
            setDirty();
        }
    }

    public List<WarCampaignRecord> getAllWarCampaigns() { return List.copyOf(warCampaigns.values()); }
    public WarCampaignRecord getWarCampaignById(UUID campaignId) { return campaignId == null ? null : warCampaigns.get(campaignId); }
    public WarCampaignRecord getWarCampaign(UUID a, UUID b) { return getWarCampaignById(WarCampaignRecord.idFor(a, b)); }

    /**
     * A pair counts as at war only in CONFLICT, with neither mind archived and, when hive data is
     * given, neither permanently dead; a null hive skips the death check.
     */
    private boolean atWar(HiveWorldData hive, UUID a, UUID b) {
        MindRelationRecord relation = getRelation(a, b);
        return relation != null && relation.state() == MindRelationState.CONFLICT
                && acceptsDynamicRelationEvent(a) && acceptsDynamicRelationEvent(b)
                && (hive == null || !hive.isPermanentlyDead(a) && !hive.isPermanentlyDead(b));
    }

    /** Weighs one act of war into the pair's campaign, opened when the pair is in CONFLICT; true when it moved. */
    public boolean applyWarCampaignEvent(MindRelationEvent event, WarTuning tuning, HiveWorldData hive) {
        // Event types that carry no war pressure are ignored before any campaign could be opened.
        if (event == null || tuning == null || tuning.pressureFor(event.type()) <= 0.0D) return false;
        UUID a = event.sourceMindId();
        UUID b = event.targetMindId();
        WarCampaignRecord campaign = getWarCampaign(a, b);
        // A missing campaign is opened here only for a pair at war, dated at the event's game
        // time, so acts between pairs not at war never open one.
        if (campaign == null && atWar(hive, a, b)) {
            campaign = new WarCampaignRecord(a, b, event.gameTime());
            warCampaigns.put(campaign.campaignId(), campaign);
        }
        // The target id is passed to applyEvent with the event type; dirty is set only when
        // applyEvent reports a change.
        if (campaign == null || !campaign.applyEvent(event.type(), b, tuning, event.gameTime())) return false;
        setDirty();
        return true;
    }

    /** Opens a campaign for each pair in CONFLICT, closes those whose pair left it, escalates or regresses the rest. */
    public void tickWarCampaigns(HiveWorldData hive, WarTuning tuning, long now, long elapsedTicks, List<UUID> phaseChangedOut) {
        if (tuning == null) return;
        for (MindRelationRecord r : relations.values()) {
            // First pass: opens campaigns, dated now, for pairs at war that lack one;
            // computeIfAbsent leaves existing campaigns untouched.
            if (atWar(hive, r.firstMindId(), r.secondMindId()))
                warCampaigns.computeIfAbsent(WarCampaignRecord.idFor(r.firstMindId(), r.secondMindId()),
                        id -> new WarCampaignRecord(r.firstMindId(), r.secondMindId(), now));
        }
        // Second pass walks a copy because closing removes entries. A campaign whose relation is
        // gone or no longer CONFLICT is closed; otherwise it ticks, and its id is reported when
        // the tick returns true.
        for (WarCampaignRecord campaign : List.copyOf(warCampaigns.values())) {
            MindRelationRecord relation = getRelation(campaign.firstMindId(), campaign.secondMindId());
            if (relation == null || relation.state() != MindRelationState.CONFLICT) closeWarCampaign(campaign);
            else if (campaign.tick(tuning, now, elapsedTicks) && phaseChangedOut != null) phaseChangedOut.add(campaign.campaignId());
        }
        // Offers that are no longer pending are purged here on each tick.
        surrenderOffers.values().removeIf(offer -> !offer.pending(now));
        // Dirty whenever any campaign exists, since ticking may have changed them.
        if (!warCampaigns.isEmpty()) setDirty();
    }

    /** Drops a campaign with its fronts, detachments and offer; nodes stay with their owners. */
    boolean closeWarCampaign(WarCampaignRecord campaign) {
        // False when the campaign is not stored, so a second close does nothing and forgetMind
        // counts only real closures.
        if (campaign == null || warCampaigns.remove(campaign.campaignId()) == null) return false;
        String pairKey = MindConflictRules.pairKey(campaign.firstMindId(), campaign.secondMindId());
        // Fronts are matched by the pair key and detachments by campaign id.
        warFronts.values().removeIf(f -> pairKey.equals(f.campaignPairKey()));
        warDetachments.values().removeIf(d -> campaign.campaignId().equals(d.campaignId()));
        surrenderOffers.remove(campaign.campaignId());
        setDirty();
        return true;
    }

    /** Ends a war in a truce of the pair (reason as in MajorRelationEvent, e.g. EXHAUSTION_SURRENDER) and closes it. */
    public void endWar(UUID campaignId, String reason, UUID actorPlayerId, long now) {
        WarCampaignRecord campaign = getWarCampaignById(campaignId);
        if (campaign == null) return;
        MindRelationRecord relation = getRelation(campaign.firstMindId(), campaign.secondMindId());
        // The truce uses tuning read afresh from config; with no relation record, the campaign is
        // still closed but no truce starts.
        if (relation != null) MindConflictRules.startTruce(relation, MindConflictTuning.fromConfig(), reason,
                campaign.firstMindId(), campaign.secondMindId(), actorPlayerId, now);
        closeWarCampaign(campaign);
    }

    public List<WarFrontRecord> getWarFronts() { return List.copyOf(warFronts.values()); }
    public WarFrontRecord getWarFront(UUID frontId) { return warFronts.get(frontId); }
    public List<WarDetachmentRecord> getWarDetachments() { return List.copyOf(warDetachments.values()); }
    public List<TerritoryNodeRecord> getTerritoryNodes() { return List.copyOf(territoryNodes.values()); }
    public TerritoryNodeRecord getTerritoryNode(UUID nodeId) { return territoryNodes.get(nodeId); }

    public void putWarFront(WarFrontRecord front) {
        // put returns the previous value; dirty is set when a different object, or none, was
        // stored under that id.
        if (front != null && warFronts.put(front.frontId(), front) != front) setDirty();
    }

    /** A detachment without strength left is dropped. */
    public void putWarDetachment(WarDetachmentRecord d) {
        if (d == null) return;
        // A strength of zero or less removes the entry; either way the data is marked dirty.
        if (d.strength() <= 0) warDetachments.remove(d.detachmentId());
        else warDetachments.put(d.detachmentId(), d);
        setDirty();
    }

    public void putTerritoryNode(TerritoryNodeRecord node) {
        if (node != null && territoryNodes.put(node.nodeId(), node) != node) setDirty();
    }

    public void removeTerritoryNode(UUID nodeId) {
        if (territoryNodes.remove(nodeId) != null) setDirty();
    }

    public void recordWarOverviewOutcome(WarOverviewOutcome outcome) {
        if (outcome == null || outcome.campaignId() == null || outcome.mindId() == null) return;
        warOutcomes.add(outcome);
        // Keeps the latest 32 outcomes across all campaigns together; e.g. a 33rd record evicts
        // the first.
        if (warOutcomes.size() > MAX_WAR_OUTCOMES) warOutcomes.remove(0);
        setDirty();
    }

    public List<WarOverviewOutcome> getWarOverviewOutcomes(UUID campaignId) {
        // Filters the shared log, so older outcomes of a long campaign may already have been
        // evicted.
        return warOutcomes.stream().filter(o -> o.campaignId().equals(campaignId)).toList();
    }

    /** False while the campaign already has a pending offer. */
    public boolean offerSurrender(WarSurrenderOffer offer, long now) {
        // Rejected when the campaign is unknown, the offer has already lapsed, or a pending offer
        // exists; a lapsed older offer is simply replaced. Not marked dirty, since offers are
        // never saved.
        if (offer == null || getWarCampaignById(offer.campaignId()) == null || !offer.pending(now)
                || getSurrenderOffer(offer.campaignId(), now) != null) return false;
        surrenderOffers.put(offer.campaignId(), offer);
        return true;
    }

    public WarSurrenderOffer getSurrenderOffer(UUID campaignId, long now) {
        WarSurrenderOffer offer = campaignId == null ? null : surrenderOffers.get(campaignId);
        // Lapsed offers stay in the map until tickWarCampaigns purges them, but are hidden here.
        return offer != null && offer.pending(now) ? offer : null;
    }

    /** The loser's outposts pass to the winner (at once or deferred, by their anchors); the war ends in a truce. */
    public void applyWarOutcome(WarNodeTransferRules.Transfer transfer, Map<UUID, WarNodeTransferRules.AnchorFacts> anchors, long now) {
        if (transfer == null) return;
        UUID winner = transfer.winnerMindId();
        // Without a winner no node moves, but the war still ends below.
        for (UUID nodeId : winner == null ? List.<UUID>of() : transfer.transferredNodeIds()) {
            TerritoryNodeRecord node = nodeId == null ? null : territoryNodes.get(nodeId);
            // decide judges each node against the loser and its anchor facts. TRANSFER and DEFER
            // store an updated copy, REMOVE deletes the node and KEEP leaves it. Without an anchor
            // map, decide receives null facts.
            switch (WarNodeTransferRules.decide(node, transfer.loserMindId(), anchors == null ? null : anchors.get(nodeId))) {
                case TRANSFER -> territoryNodes.put(nodeId, node.withOwner(winner));
                case DEFER -> territoryNodes.put(nodeId, node.withPendingOwner(winner));
                case REMOVE -> territoryNodes.remove(nodeId);
                case KEEP -> {
                }
            }
        }
        // endWar starts the truce with no acting player and closes the campaign together with its
        // fronts, detachments and offer.
        endWar(transfer.campaignId(), transfer.reason(), null, now);
        setDirty();
    }

    public void markPlayerDisconnected(UUID playerId) {
        if (playerId != null && disconnectedPlayers.add(playerId)) setDirty();
    }

    public void clearPlayerDisconnected(UUID playerId) {
        if (disconnectedPlayers.remove(playerId)) setDirty();
    }

    public boolean isPlayerDisconnected(UUID playerId) { return playerId != null && disconnectedPlayers.contains(playerId); }

    public void scheduleWorldRebirth(UUID originMindId, long dueTick, String dimension, BlockPos origin) {
        if (originMindId == null) return;
        // At most one ticket per origin mind: a new schedule replaces the old ticket with a fresh
        // ticket id.
        rebirthTickets.removeIf(t -> t.originMindId().equals(originMindId));
        rebirthTickets.add(new WorldRebirthTicket(UUID.randomUUID(), originMindId,
                dimension == null ? "minecraft:overworld" : dimension, origin == null ? BlockPos.ZERO : origin, dueTick));
        setDirty();
    }

    /**
     * Due tickets are returned but not removed; completeWorldRebirth removes each one by ticket
     * id.
     */
    public List<WorldRebirthTicket> getDueWorldRebirthTickets(long now) {
        List<WorldRebirthTicket> due = new ArrayList<>();
        for (WorldRebirthTicket ticket : rebirthTickets) {
            if (ticket.dueTick() <= now) due.add(ticket);
        }
        return due;
    }

    /**
     * -1 when the mind has no pending ticket.
     */
    public long rebirthDueTick(UUID originMindId) {
        for (WorldRebirthTicket ticket : rebirthTickets) {
            if (ticket.originMindId().equals(originMindId)) return ticket.dueTick();
        }
        return -1L;
    }

    public void completeWorldRebirth(UUID ticketId) {
        if (rebirthTickets.removeIf(t -> t.ticketId().equals(ticketId))) setDirty();
    }

    public void clearWorldRebirthTickets() {
        if (!rebirthTickets.isEmpty()) {
            rebirthTickets.clear();
            setDirty();
        }
    }

    /**
     * surrenderOffers is not written, so pending offers are gone after a restart.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("archived", ids(archived));
        tag.put("disconnectedPlayers", ids(disconnectedPlayers));
        ListTag tickets = new ListTag();
        for (WorldRebirthTicket ticket : rebirthTickets) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("id", ticket.ticketId());
            entry.putUUID("origin", ticket.originMindId());
            entry.putString("dimension", ticket.originDimension());
            // The position is packed into one long by asLong and unpacked by BlockPos.of on load.
            entry.putLong("pos", ticket.origin().asLong());
            entry.putLong("due", ticket.dueTick());
            tickets.add(entry);
        }
        tag.put("rebirthTickets", tickets);
        tag.put("relations", list(relations.values(), MindRelationRecord::save));
        tag.put("warCampaigns", list(warCampaigns.values(), WarCampaignRecord::save));
        tag.put("warFronts", list(warFronts.values(), WarFrontRecord::save));
        tag.put("warDetachments", list(warDetachments.values(), WarDetachmentRecord::save));
        tag.put("territoryNodes", list(territoryNodes.values(), TerritoryNodeRecord::save));
        tag.put("warOutcomes", list(warOutcomes, WarOverviewOutcome::save));
        return tag;
    }

    public static MultiMindWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        MultiMindWorldData data = new MultiMindWorldData();
        readIds(tag.getList("archived", Tag.TAG_STRING), data.archived);
        readIds(tag.getList("disconnectedPlayers", Tag.TAG_STRING), data.disconnectedPlayers);
        ListTag tickets = tag.getList("rebirthTickets", Tag.TAG_COMPOUND);
        for (int i = 0; i < tickets.size(); i++) {
            CompoundTag entry = tickets.getCompound(i);
            // Tickets lacking either id are skipped.
            if (!entry.hasUUID("id") || !entry.hasUUID("origin")) continue;
            data.rebirthTickets.add(new WorldRebirthTicket(entry.getUUID("id"), entry.getUUID("origin"),
                    entry.getString("dimension"), BlockPos.of(entry.getLong("pos")), entry.getLong("due")));
        }
        // Relations are re-keyed from their stored ids rather than from a saved key, so map keys
        // always match pairKey.
        for (MindRelationRecord r : read(tag, "relations", MindRelationRecord::load))
            data.relations.put(MindConflictRules.pairKey(r.firstMindId(), r.secondMindId()), r);
        for (WarCampaignRecord c : read(tag, "warCampaigns", WarCampaignRecord::load)) data.warCampaigns.put(c.campaignId(), c);
        for (WarFrontRecord f : read(tag, "warFronts", WarFrontRecord::load)) data.warFronts.put(f.frontId(), f);
        for (WarDetachmentRecord d : read(tag, "warDetachments", WarDetachmentRecord::load)) data.warDetachments.put(d.detachmentId(), d);
        for (TerritoryNodeRecord n : read(tag, "territoryNodes", TerritoryNodeRecord::load)) data.territoryNodes.put(n.nodeId(), n);
        // The outcome log is loaded as saved, without re-applying the 32 cap.
        data.warOutcomes.addAll(read(tag, "warOutcomes", WarOverviewOutcome::load));
        return data;
    }

    private static <T> ListTag list(Collection<T> values, Function<T, CompoundTag> save) {
        ListTag list = new ListTag();
        for (T value : values) list.add(save.apply(value));
        return list;
    }

    private static <T> List<T> read(CompoundTag tag, String key, Function<CompoundTag, T> load) {
        ListTag list = tag.getList(key, Tag.TAG_COMPOUND);
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Entries whose loader returns null are skipped, which is how malformed records are
            // dropped.
            T value = load.apply(list.getCompound(i));
            if (value != null) out.add(value);
        }
        return out;
    }

    private static ListTag ids(Set<UUID> ids) {
        ListTag list = new ListTag();
        for (UUID id : ids) list.add(StringTag.valueOf(id.toString()));
        return list;
    }

    private static void readIds(ListTag list, Set<UUID> into) {
        for (int i = 0; i < list.size(); i++) {
            // Strings that are not valid UUIDs are skipped one by one instead of failing the load.
            try { into.add(UUID.fromString(list.getString(i))); } catch (IllegalArgumentException ignored) { }
        }
    }
}
