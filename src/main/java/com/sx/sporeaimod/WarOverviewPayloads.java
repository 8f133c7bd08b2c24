/*
 * Registers a client-to-server Request and a server-to-client Snapshot. On a request, the work is
 * queued through enqueueWork, snapshotFor builds the reply, and the reply goes back to the
 * requesting player. On the client, the handler stores the snapshot in CLIENT_SNAPSHOTS under its
 * mind id, and clientSnapshot reads it from there until clearClientSnapshots empties the map.
 * Every list is capped at MAX_ENTRIES on both write and read, and each nullable id is sent behind
 * a presence flag.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// War overview packets: the client asks for (mind, campaign), the server answers with a snapshot for a viewer
// allowed to see that mind; the client keeps the latest snapshot per mind.
public final class WarOverviewPayloads {
    /**
     * The cap applies to each list separately at every level, including the argument list inside
     * each line.
     */
    private static final int MAX_ENTRIES = 64;
    /**
     * Client-side state with one entry per mind; a newer snapshot for the same mind replaces the
     * older one, and nothing removes entries except clearClientSnapshots.
     */
    private static final Map<UUID, Snapshot> CLIENT_SNAPSHOTS = new ConcurrentHashMap<>();

    private WarOverviewPayloads() {
    }

    public record CampaignChoice(UUID campaignId) {
    }

    public record Request(UUID mindId, UUID campaignId) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "war_overview_request"));
        /**
         * Only the campaign id is optional and goes through writeId; the mind id is written
         * directly.
         */
        public static final StreamCodec<FriendlyByteBuf, Request> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> { buf.writeUUID(payload.mindId()); writeId(buf, payload.campaignId()); },
                buf -> new Request(buf.readUUID(), readId(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * requestedCampaignId echoes what the client asked for, while campaignId is the campaign
     * actually shown, which can differ or be null.
     */
    public record Snapshot(UUID mindId, UUID requestedCampaignId, UUID campaignId, List<CampaignChoice> campaignChoices,
                           List<WarOverviewTrackingRules.Selectable> trackingTargets,
                           List<WarOverviewLine> lines) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "war_overview_snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), Snapshot::new);

        /**
         * Copying makes each list unmodifiable; List.copyOf rejects a null list or null elements.
         */
        public Snapshot {
            campaignChoices = List.copyOf(campaignChoices);
            trackingTargets = List.copyOf(trackingTargets);
            lines = List.copyOf(lines);
        }

        /**
         * The reads must follow write exactly, field by field; Java evaluates arguments left to
         * right, so the nested reads run in the written order: isFront, frontId, nodeId,
         * dimension, x, y, z.
         */
        private Snapshot(FriendlyByteBuf buf) {
            this(buf.readUUID(), readId(buf), readId(buf), readList(buf, b -> new CampaignChoice(b.readUUID())),
                    readList(buf, b -> new WarOverviewTrackingRules.Selectable(b.readBoolean(), readId(b), readId(b),
                            b.readUtf(), b.readDouble(), b.readDouble(), b.readDouble())),
                    readList(buf, b -> new WarOverviewLine(b.readUtf(), readList(b,
                            a -> a.readBoolean() ? WarOverviewLine.Arg.key(a.readUtf()) : WarOverviewLine.Arg.raw(a.readUtf())))));
        }

        /**
         * Order here defines the wire format, so any change must be mirrored in the reading
         * constructor.
         */
        private void write(FriendlyByteBuf buf) {
            buf.writeUUID(mindId);
            writeId(buf, requestedCampaignId);
            writeId(buf, campaignId);
            writeList(buf, campaignChoices, (b, c) -> b.writeUUID(c.campaignId()));
            writeList(buf, trackingTargets, (b, t) -> {
                b.writeBoolean(t.isFront());
                writeId(b, t.frontId());
                writeId(b, t.nodeId());
                b.writeUtf(t.dimension());
                b.writeDouble(t.x());
                b.writeDouble(t.y());
                b.writeDouble(t.z());
            });
            writeList(buf, lines, (b, line) -> {
                b.writeUtf(line.key());
                writeList(b, line.args(), (a, arg) -> {
                    // A true flag means the string is a translation key and the reader rebuilds it
                    // with Arg.key; otherwise it becomes Arg.raw.
                    a.writeBoolean(arg.translatableKey() != null);
                    a.writeUtf(arg.translatableKey() != null ? arg.translatableKey() : arg.raw());
                });
            });
        }

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // The snapshot is built inside enqueueWork rather than on the network callback, and it is
        // sent only when the sender is a ServerPlayer.
        registrar.playToServer(Request.TYPE, Request.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player, snapshotFor(player, payload.mindId(), payload.campaignId()));
            }
        }));
        registrar.playToClient(Snapshot.TYPE, Snapshot.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> CLIENT_SNAPSHOTS.put(payload.mindId(), payload)));
    }

    public static Snapshot clientSnapshot(UUID mindId) {
        return mindId == null ? null : CLIENT_SNAPSHOTS.get(mindId);
    }

    public static void clearClientSnapshots() {
        CLIENT_SNAPSHOTS.clear();
    }

    /**
     * A viewer who fails canView gets one denial line with no choices and no targets; otherwise a
     * campaign is chosen and lines are added for relation, phase, exhaustion, node counts, each
     * front, any surrender offer and recent outcomes.
     */
    static Snapshot snapshotFor(ServerPlayer player, UUID mindId, UUID requestedCampaignId) {
        if (!MindAIProfilePermissionService.canView(player, mindId)) {
            return new Snapshot(mindId, requestedCampaignId, null, List.of(), List.of(),
                    List.of(WarOverviewLine.of("spore_ai.war_overview.denied")));
        }
        MultiMindWorldData state = MultiMindWorldData.get(player.serverLevel());
        HiveWorldData hive = HiveWorldData.get(player.serverLevel());
        // Ages and remaining times all use the overworld's clock, whatever dimension the player is
        // in.
        long now = player.server.overworld().getGameTime();
        List<WarCampaignRecord> campaigns = state.getAllWarCampaigns().stream().filter(c -> c.involves(mindId)).toList();
        List<CampaignChoice> choices = campaigns.stream().map(c -> new CampaignChoice(c.campaignId())).toList();
        // Uses the requested campaign only if the mind takes part in it; otherwise it falls back
        // to the first campaign of the mind, so a foreign campaign id is never shown.
        WarCampaignRecord campaign = campaigns.stream().filter(c -> c.campaignId().equals(requestedCampaignId)).findFirst()
                .orElse(campaigns.isEmpty() ? null : campaigns.get(0));
        // With no campaigns, choices is empty as well, so the client gets an empty snapshot.
        if (campaign == null) return new Snapshot(mindId, requestedCampaignId, null, choices, List.of(), List.of());

        UUID enemy = campaign.other(mindId);
        String pairKey = MindConflictRules.pairKey(mindId, enemy);
        MindRelationRecord relation = state.getRelation(mindId, enemy);
        List<TerritoryNodeRecord> nodes = state.getTerritoryNodes();
        int link = WarTheaterConfig.snapshot().supplyLinkDistance();
        List<WarOverviewLine> lines = new ArrayList<>();
        // Without a stored relation, the line shows NEUTRAL and tension 0.
        lines.add(WarOverviewLine.of("spore_ai.war_overview.relation", raw(hive.getMindName(enemy)),
                raw(relation == null ? MindRelationState.NEUTRAL : relation.state()),
                raw(relation == null ? 0 : Math.round(relation.tension()))));
        // The campaign's age is given in whole minutes by integer division: 3000 ticks shows as 2.
        lines.add(WarOverviewLine.of("spore_ai.war_overview.phase", key("spore_ai.war_phase." + lower(campaign.phase())),
                raw(Math.round(campaign.pressure())), raw((now - campaign.openedTick()) / 1200L)));
        lines.add(WarOverviewLine.of("spore_ai.war_overview.exhaustion",
                raw(campaign.exhaustion(mindId)), raw(campaign.exhaustion(enemy))));
        // For each side, the count of active owned nodes is paired with the count WarSupplyGraph
        // reports as supplied within the configured link distance.
        lines.add(WarOverviewLine.of("spore_ai.war_overview.nodes",
                raw(nodes.stream().filter(n -> n.active() && n.ownerMindId().equals(mindId)).count()), raw(WarSupplyGraph.suppliedCount(nodes, mindId, link)),
                raw(nodes.stream().filter(n -> n.active() && n.ownerMindId().equals(enemy)).count()), raw(WarSupplyGraph.suppliedCount(nodes, enemy, link))));
        int index = 0;
        // Only active fronts of this pair are numbered, from 1 in list order; control is shown
        // from the viewer's side as a percent, so 0.35 held by the other first mind reads -35.
        for (WarFrontRecord front : state.getWarFronts()) {
            if (!front.active() || !pairKey.equals(front.campaignPairKey())) continue;
            BlockPos pos = BlockPos.of(front.packedPosition());
            lines.add(WarOverviewLine.of("spore_ai.war_overview.front", raw(++index), raw(front.dimension()),
                    raw(pos.getX() + ", " + pos.getZ()), raw(Math.round(front.controlFor(mindId, campaign.firstMindId()) * 100.0D))));
        }
        // Remaining offer time is shown in whole seconds, at 20 ticks each.
        WarSurrenderOffer offer = state.getSurrenderOffer(campaign.campaignId(), now);
        if (offer != null) {
            lines.add(WarOverviewLine.of("spore_ai.war_overview.surrender", raw(hive.getMindName(offer.loserMindId())),
                    raw(hive.getMindName(offer.winnerMindId())), raw(offer.reason()), raw((offer.expiresTick() - now) / 20L)));
        }
        List<WarOverviewOutcome> outcomes = state.getWarOverviewOutcomes(campaign.campaignId());
        // Shows the last three outcomes in list order, or all of them when there are fewer.
        for (WarOverviewOutcome outcome : outcomes.subList(Math.max(0, outcomes.size() - 3), outcomes.size())) {
            lines.add(WarOverviewLine.of("spore_ai.war_overview.outcome", raw(hive.getMindName(outcome.mindId())),
                    key("spore_ai.war_overview.outcome." + lower(outcome.kind())), raw((now - outcome.gameTime()) / 20L)));
        }
        return new Snapshot(mindId, requestedCampaignId, campaign.campaignId(), choices,
                WarOverviewTrackingRules.select(mindId, pairKey, state.getWarFronts(), nodes), lines);
    }

    private static WarOverviewLine.Arg raw(Object value) {
        return WarOverviewLine.Arg.raw(value);
    }

    private static WarOverviewLine.Arg key(String key) {
        return WarOverviewLine.Arg.key(key);
    }

    private static String lower(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    /**
     * A boolean flag comes first, so a null id costs one byte and readId can tell it apart.
     */
    private static void writeId(FriendlyByteBuf buf, UUID id) {
        buf.writeBoolean(id != null);
        if (id != null) buf.writeUUID(id);
    }

    private static UUID readId(FriendlyByteBuf buf) {
        return buf.readBoolean() ? buf.readUUID() : null;
    }

    private static <T> void writeList(FriendlyByteBuf buf, List<T> values, BiConsumer<FriendlyByteBuf, T> writer) {
        // Entries beyond the first MAX_ENTRIES are dropped without notice.
        List<T> capped = values.subList(0, Math.min(MAX_ENTRIES, values.size()));
        buf.writeVarInt(capped.size());
        for (T value : capped) writer.accept(buf, value);
    }

    private static <T> List<T> readList(FriendlyByteBuf buf, Function<FriendlyByteBuf, T> reader) {
        // The declared count is clamped to the range 0 to MAX_ENTRIES before any element is read.
        int size = Math.max(0, Math.min(MAX_ENTRIES, buf.readVarInt()));
        List<T> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) values.add(reader.apply(buf));
        return values;
    }
}
