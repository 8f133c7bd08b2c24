/*
 * Builds the Brigadier tree for the conflict command and runs each subcommand against the relation
 * records kept in the overworld's MultiMindWorldData. Every handler first resolves its mind
 * arguments through resolveMind or resolvePair. If that fails, a failure message has already been
 * sent and the handler returns 0. The handlers that write refuse pairs where either mind is
 * archived, change the record, and drop cached relation context for both minds. A static set of
 * player UUIDs decides who receives the action-bar hints sent through sendDebug. The remaining
 * helpers turn states, numbers and tick counts into display text.
 */
package com.sx.sporeaimod;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Mind-relation administration commands and non-debug status queries.  This is
 * the permission boundary for the relationship system: {@code status} is
 * available to all players, while every other subcommand, including the
 * read-only {@code inspect}/{@code history} diagnostics, requires permission level 2.
 */
public final class MindConflictCommands {
    /**
     * Holds the UUIDs of players who turned hints on with the debug subcommand. It is a concurrent
     * key set, so adds, removes and lookups need no external lock. Nothing here saves it; it lives
     * only in memory and is emptied by clearRuntimeDebug.
     */
    private static final Set<UUID> DEBUG_ADMINS = ConcurrentHashMap.newKeySet();

    /**
     * Static-only holder, so it is never instantiated.
     */
    private MindConflictCommands() {
    }

    /**
     * Only builds the tree and returns the root; registering it is left to the caller. Mind
     * arguments use StringArgumentType.string(), which reads a single word or a quoted phrase, so
     * names containing spaces must be quoted. Branches guarded by requires are hidden from sources
     * below level 2, not just refused.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("conflict");

        // With no argument, status reports on the caller's active mind. With one, the query goes
        // through MindCommandResolver.
        root.then(Commands.literal("status")
                .executes(context -> status(context.getSource(), null))
                .then(Commands.argument("mind", StringArgumentType.string())
                        .executes(context -> status(context.getSource(), StringArgumentType.getString(context, "mind")))));

        root.then(Commands.literal("inspect")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .executes(context -> inspect(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "mindA"),
                                        StringArgumentType.getString(context, "mindB"))))));

        root.then(Commands.literal("history")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .executes(context -> history(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "mindA"),
                                        StringArgumentType.getString(context, "mindB"))))));

        // Each field has its own literal and range, and Brigadier checks the range before setValue
        // runs. Attitude accepts -100 to 100 because it can be negative; the other three accept 0
        // to 100.
        root.then(Commands.literal("set")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .then(Commands.literal("tension").then(Commands.argument("value",
                                        DoubleArgumentType.doubleArg(0.0D, 100.0D))
                                        .executes(context -> setValue(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "mindA"),
                                                StringArgumentType.getString(context, "mindB"),
                                                RelationField.TENSION,
                                                DoubleArgumentType.getDouble(context, "value")))))
                                .then(Commands.literal("territory").then(Commands.argument("value",
                                        DoubleArgumentType.doubleArg(0.0D, 100.0D))
                                        .executes(context -> setValue(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "mindA"),
                                                StringArgumentType.getString(context, "mindB"),
                                                RelationField.TERRITORY,
                                                DoubleArgumentType.getDouble(context, "value")))))
                                .then(Commands.literal("attitude").then(Commands.argument("value",
                                        DoubleArgumentType.doubleArg(-100.0D, 100.0D))
                                        .executes(context -> setValue(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "mindA"),
                                                StringArgumentType.getString(context, "mindB"),
                                                RelationField.ATTITUDE,
                                                DoubleArgumentType.getDouble(context, "value")))))
                                .then(Commands.literal("jealousy").then(Commands.argument("value",
                                        DoubleArgumentType.doubleArg(0.0D, 100.0D))
                                        .executes(context -> setValue(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "mindA"),
                                                StringArgumentType.getString(context, "mindB"),
                                                RelationField.JEALOUSY,
                                                DoubleArgumentType.getDouble(context, "value"))))))));

        // eventType uses word(), so it cannot contain spaces. applyEvent matches the name
        // case-insensitively against MindRelationEvent.Type.
        root.then(Commands.literal("event")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .then(Commands.argument("eventType", StringArgumentType.word())
                                        .executes(context -> applyEvent(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "mindA"),
                                                StringArgumentType.getString(context, "mindB"),
                                                StringArgumentType.getString(context, "eventType")))))));

        // war and truce share adminStateOverride and differ only in the target state passed.
        root.then(Commands.literal("war")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .executes(context -> adminStateOverride(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "mindA"),
                                        StringArgumentType.getString(context, "mindB"),
                                        MindRelationState.CONFLICT)))));

        root.then(Commands.literal("truce")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .executes(context -> adminStateOverride(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "mindA"),
                                        StringArgumentType.getString(context, "mindB"),
                                        MindRelationState.TRUCE)))));

        // Brigadier prefers a matching literal over an argument, so reset all reaches resetAll
        // instead of being read as a mind query.
        root.then(Commands.literal("reset")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("all").executes(context -> resetAll(context.getSource())))
                .then(Commands.argument("mindA", StringArgumentType.string())
                        .then(Commands.argument("mindB", StringArgumentType.string())
                                .executes(context -> resetPair(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "mindA"),
                                        StringArgumentType.getString(context, "mindB"))))));

        // Each toggle changes only the calling player's entry in DEBUG_ADMINS.
        root.then(Commands.literal("debug")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("on").executes(context -> setDebug(context.getSource(), true)))
                .then(Commands.literal("off").executes(context -> setDebug(context.getSource(), false))));

        return root;
    }

    /**
     * Returns 1 even when the mind has no relations, so only a failure to resolve the mind makes
     * the command fail.
     */
    private static int status(CommandSourceStack source, String mindQuery) {
        UUID mindId = mindQuery == null ? activeMind(source) : resolveMind(source, mindQuery);
        if (mindId == null) {
            return 0;
        }
        // Relation data is always read from the overworld's saved data, whatever level the source
        // is in.
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        // Reports a single relation, the most severe one, as ranked by selectStatusRelation.
        MindRelationRecord relation = selectStatusRelation(data, mindId);
        String subject = displayMind(source.getServer(), mindId);
        if (relation == null) {
            source.sendSuccess(() -> Component.translatable(
                    "spore_ai.text.3f8971a87ead",
                    subject), false);
            return 1;
        }

        UUID opponent = otherMind(relation, mindId);
        String opponentName = displayMind(source.getServer(), opponent);
        String state = stateName(relation.state());
        // Archive state is checked for the subject only, and it only adds a grey suffix to the
        // header line.
        boolean archived = data.isArchived(mindId);
        String suffix = archived ? " §8[已归档历史]" : "";
        source.sendSuccess(() -> Component.translatable(
                "spore_ai.text.6c69d61b2d14",
                subject, opponentName, state, suffix), false);

        // Reason lines are numbered from 1, and the loop shows at most three.
        List<String> reasons = statusReasons(relation, mindId, opponent, opponentName);
        for (int i = 0; i < Math.min(3, reasons.size()); i++) {
            String line = "§7  " + (i + 1) + ". " + reasons.get(i);
            source.sendSuccess(() -> Component.literal(line), false);
        }
        return 1;
    }

    /**
     * Reads the pair in the order given, so the A→B line shows mindA's attitude and jealousy
     * toward mindB. No archive check is made, so archived pairs can still be inspected.
     */
    private static int inspect(CommandSourceStack source, String mindAQuery, String mindBQuery) {
        Pair pair = resolvePair(source, mindAQuery, mindBQuery);
        if (pair == null) {
            return 0;
        }
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        MindRelationRecord relation = data.getRelation(pair.first(), pair.second());
        if (relation == null) {
            source.sendSuccess(() -> Component.translatable("spore_ai.text.902f0a29b074"), false);
            return 1;
        }

        String a = displayMind(source.getServer(), pair.first());
        String b = displayMind(source.getServer(), pair.second());
        long now = source.getLevel().getGameTime();
        // Remaining time is clamped at zero so an expired window shows 0s rather than a negative
        // duration. For example, warQualifiedUntil 12000 at game time 11000 leaves 1000 ticks,
        // shown as 50.0s.
        long qualification = Math.max(0L, relation.warQualifiedUntil() - now);
        long truce = Math.max(0L, relation.truceUntil() - now);
        source.sendSuccess(() -> Component.translatable(
                "spore_ai.text.221f7c1f1b30",
                a, b, relation.state().name(), format(relation.tension()), format(relation.territorialPressure())), false);
        source.sendSuccess(() -> Component.literal("§7A→B attitude=" + format(relation.attitudeToward(pair.first(), pair.second()))
                + ", jealousy=" + format(relation.jealousyToward(pair.first(), pair.second()))), false);
        source.sendSuccess(() -> Component.literal("§7B→A attitude=" + format(relation.attitudeToward(pair.second(), pair.first()))
                + ", jealousy=" + format(relation.jealousyToward(pair.second(), pair.first()))), false);
        source.sendSuccess(() -> Component.literal("§7warQualification=" + ticksText(qualification)
                + ", truceRemaining=" + ticksText(truce)), false);
        // Shows only the newest major event; history lists up to five.
        MajorRelationEvent latest = latestEvent(relation);
        if (latest != null) {
            source.sendSuccess(() -> Component.literal("§7latest=" + latest.reason()
                    + " @" + latest.gameTime()), false);
        }
        return 1;
    }

    /**
     * A missing relation and an empty event list both produce the same message and both return 1.
     */
    private static int history(CommandSourceStack source, String mindAQuery, String mindBQuery) {
        Pair pair = resolvePair(source, mindAQuery, mindBQuery);
        if (pair == null) {
            return 0;
        }
        MindRelationRecord relation = MultiMindWorldData.get(source.getServer().overworld())
                .getRelation(pair.first(), pair.second());
        if (relation == null || relation.majorEvents().isEmpty()) {
            source.sendSuccess(() -> Component.translatable("spore_ai.text.01a7f98a64aa"), false);
            return 1;
        }

        List<MajorRelationEvent> events = new ArrayList<>(relation.majorEvents());
        // Sorts a copy, newest first, so the record's own list keeps its order.
        events.sort(Comparator.comparingLong(MajorRelationEvent::gameTime).reversed());
        source.sendSuccess(() -> Component.translatable("spore_ai.text.97e2e10c5949"), false);
        for (MajorRelationEvent event : events.stream().limit(5).toList()) {
            // An event may lack a source or target mind; the missing side is shown as ?.
            String from = event.sourceMindId() == null ? "?" : displayMind(source.getServer(), event.sourceMindId());
            String to = event.targetMindId() == null ? "?" : displayMind(source.getServer(), event.targetMindId());
            String line = "§7- " + event.reason() + " | " + from + " → " + to + " | tick=" + event.gameTime();
            source.sendSuccess(() -> Component.literal(line), false);
        }
        return 1;
    }

    /**
     * Writes only to pairs where neither mind is archived. It creates the relation when none
     * exists, so setting a value on an unknown pair starts a new record. Tension and territory
     * belong to the whole pair. Attitude and jealousy are written only in the mindA-to-mindB
     * direction.
     */
    private static int setValue(CommandSourceStack source, String mindAQuery, String mindBQuery,
                                RelationField field, double value) {
        Pair pair = resolvePair(source, mindAQuery, mindBQuery);
        if (pair == null) {
            return 0;
        }
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        if (!writableDynamicPair(source, data, pair)) {
            return 0;
        }
        MindRelationRecord relation = data.getOrCreateRelation(pair.first(), pair.second());
        // A null from getOrCreateRelation is treated as failure, and no message is sent.
        if (relation == null) {
            return 0;
        }
        switch (field) {
            case TENSION -> relation.setTension(value);
            case TERRITORY -> relation.setTerritorialPressure(value);
            case ATTITUDE -> relation.setAttitudeToward(pair.first(), pair.second(), value);
            case JEALOUSY -> relation.setJealousyToward(pair.first(), pair.second(), value);
        }
        // After marking the data dirty, the cached context for both minds is dropped so context
        // built from the old value is not reused.
        data.setDirty();
        invalidateContext(pair);
        // The true flag also broadcasts the change to operators, unlike the read-only queries.
        source.sendSuccess(() -> Component.translatable(
                "spore_ai.text.5c384d2fc7f1",
                field.name().toLowerCase(Locale.ROOT), format(value)), true);
        return 1;
    }

    /**
     * Unlike setValue and the state overrides, this passes an event to data.applyRelationEvent
     * with the configured tuning instead of writing fields directly.
     */
    private static int applyEvent(CommandSourceStack source, String mindAQuery, String mindBQuery, String eventName) {
        Pair pair = resolvePair(source, mindAQuery, mindBQuery);
        if (pair == null) {
            return 0;
        }
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        if (!writableDynamicPair(source, data, pair)) {
            return 0;
        }
        MindRelationEvent.Type type = parseEventType(eventName);
        // MUTUAL_CEASEFIRE is rejected with the same message as an unknown name, so it cannot be
        // applied through this command.
        if (type == null || type == MindRelationEvent.Type.MUTUAL_CEASEFIRE) {
            source.sendFailure(Component.translatable("spore_ai.text.051835e9ae3c"));
            return 0;
        }
        // Tuning is read from config on every call. A disabled system refuses the event only after
        // the archive and name checks have passed.
        MindConflictTuning tuning = MindConflictTuning.fromConfig();
        if (!tuning.enabled()) {
            source.sendFailure(Component.translatable("spore_ai.text.5a85c7f4557a"));
            return 0;
        }
        long now = source.getLevel().getGameTime();
        // The event runs from mindA to mindB at the current game time. Unlike the other writers,
        // no setDirty call follows here.
        data.applyRelationEvent(new MindRelationEvent(type, pair.first(), pair.second(), null, now), tuning);
        invalidateContext(pair);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.d32ca4d14baf", type.name()), true);
        return 1;
    }

    /**
     * Sets the state directly, bypassing event rules, and records an ADMIN_OVERRIDE major event at
     * the current tick.
     */
    private static int adminStateOverride(CommandSourceStack source, String mindAQuery, String mindBQuery,
                                          MindRelationState targetState) {
        Pair pair = resolvePair(source, mindAQuery, mindBQuery);
        if (pair == null) {
            return 0;
        }
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        if (!writableDynamicPair(source, data, pair)) {
            return 0;
        }
        MindRelationRecord relation = data.getOrCreateRelation(pair.first(), pair.second());
        if (relation == null) {
            return 0;
        }
        long now = source.getLevel().getGameTime();
        MindConflictTuning tuning = MindConflictTuning.fromConfig();
        // For war, tension is raised to at least warThreshold but never lowered. For example,
        // tension 40 with threshold 70 becomes 70, while 85 stays 85. Qualification then runs
        // WAR_QUALIFICATION_TICKS from now, and any truce timer is cleared.
        if (targetState == MindRelationState.CONFLICT) {
            relation.setState(MindRelationState.CONFLICT);
            relation.setTension(Math.max(relation.tension(), tuning.warThreshold()));
            relation.setLastHostileTick(now);
            relation.setWarQualifiedUntil(now + MindConflictRules.WAR_QUALIFICATION_TICKS);
            relation.setTruceUntil(0L);
        } else {
            relation.setState(MindRelationState.TRUCE);
            relation.setWarQualifiedUntil(0L);
            relation.setTruceUntil(now + tuning.truceMinimumTicks());
        }
        relation.setLastStateChangeTick(now);
        // Non-player sources, such as the console, record a null actor on the event.
        UUID actor = source.getEntity() instanceof ServerPlayer player ? player.getUUID() : null;
        relation.addMajorEvent(new MajorRelationEvent("ADMIN_OVERRIDE", pair.first(), pair.second(), actor, now));
        data.setDirty();
        invalidateContext(pair);
        source.sendSuccess(() -> Component.translatable(
                "spore_ai.text.c088f91e719f",
                targetState.name()), true);
        // In addition to the operator broadcast above, a hint with short ids goes to the action
        // bar of each online player in DEBUG_ADMINS.
        sendDebug(source.getServer(), Component.translatable(
                "spore_ai.text.56c8e20586ae",
                targetState.name(), MindIdentityManager.shortId(pair.first()), MindIdentityManager.shortId(pair.second())));
        return 1;
    }

    /**
     * No archive check is made, so archived pairs can be reset. The three runtime clears each take
     * a single mind id, so their effect is not limited to this pair.
     */
    private static int resetPair(CommandSourceStack source, String mindAQuery, String mindBQuery) {
        Pair pair = resolvePair(source, mindAQuery, mindBQuery);
        if (pair == null) {
            return 0;
        }
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        data.clearRelation(pair.first(), pair.second());
        MindRelationContextCache.clearMind(pair.first());
        MindRelationContextCache.clearMind(pair.second());
        MindAttentionTracker.global().clearMind(pair.first());
        MindAttentionTracker.global().clearMind(pair.second());
        MindRelationChatListener.clearMind(source.getServer(), pair.first());
        MindRelationChatListener.clearMind(source.getServer(), pair.second());
        source.sendSuccess(() -> Component.translatable("spore_ai.text.fad01abc658e"), true);
        return 1;
    }

    /**
     * Wipes every relation, all war progress in the achievement data, pending war declarations and
     * all runtime caches. DEBUG_ADMINS is left untouched.
     */
    private static int resetAll(CommandSourceStack source) {
        MultiMindWorldData data = MultiMindWorldData.get(source.getServer().overworld());
        data.clearAllRelations();
        MindAchievementWorldData.get(source.getServer().overworld()).clearWarProgress();
        WarCommandServerChatBridge.clearPendingDeclarations();
        MindRelationContextCache.clearAll();
        MindAttentionTracker.global().clearAll();
        MindRelationChatListener.clearServer(source.getServer());
        source.sendSuccess(() -> Component.translatable("spore_ai.text.48599e7f740d"), true);
        return 1;
    }

    /**
     * Only players can toggle, because membership is keyed by the player's UUID. Turning it on
     * twice or off when already off changes nothing, since the set ignores duplicates. The reply
     * goes to the caller only.
     */
    private static int setDebug(CommandSourceStack source, boolean enabled) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.translatable("spore_ai.text.a316e0bc80f5"));
            return 0;
        }
        if (enabled) {
            DEBUG_ADMINS.add(player.getUUID());
        } else {
            DEBUG_ADMINS.remove(player.getUUID());
        }
        source.sendSuccess(() -> Component.literal(enabled
                ? "§a[心智关系] 运行时关系调试提示已开启。"
                : "§7[心智关系] 运行时关系调试提示已关闭。"), false);
        return 1;
    }

    /**
     * A null id returns false before reaching the set, because a ConcurrentHashMap key set throws
     * on null lookups.
     */
    public static boolean isDebugEnabled(UUID playerId) {
        return playerId != null && DEBUG_ADMINS.contains(playerId);
    }

    /**
     * Returns early when no one has debug on, which skips the walk over the player list. Message
     * delivery uses overlay true, so it appears on the action bar. Ids of offline players are
     * skipped but stay in the set.
     */
    public static void sendDebug(MinecraftServer server, Component message) {
        if (server == null || message == null || DEBUG_ADMINS.isEmpty()) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (DEBUG_ADMINS.contains(player.getUUID())) {
                player.displayClientMessage(message, true);
            }
        }
    }

    /**
     * Empties the whole set; otherwise membership lasts until each player turns it off.
     */
    public static void clearRuntimeDebug() {
        DEBUG_ADMINS.clear();
    }

    /**
     * Fails for non-player sources. When resolveActiveMind gives null, a failure message is sent
     * and the null is returned, so status returns 0.
     */
    private static UUID activeMind(CommandSourceStack source) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.translatable("spore_ai.text.97ca81e67207"));
            return null;
        }
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.9cb57c5d700d"));
        }
        return mindId;
    }

    /**
     * Every path that returns null sends exactly one failure message, so callers only need to
     * check for null. An ambiguous query lists at most six candidate display names, joined by
     * commas.
     */
    private static UUID resolveMind(CommandSourceStack source, String query) {
        MindCommandResolver.Resolution result = MindCommandResolver.resolve(source.getServer(), query);
        if (result.found()) {
            return result.mindId();
        }
        if (result.status() == MindCommandResolver.Status.AMBIGUOUS) {
            String candidates = result.candidates().stream()
                    .limit(6)
                    .map(id -> displayMind(source.getServer(), id))
                    .reduce((a, b) -> a + ", " + b)
                    .orElse("");
            source.sendFailure(Component.translatable("spore_ai.text.58a24fb2ef97", query, candidates));
        } else {
            source.sendFailure(Component.translatable("spore_ai.text.d5e042460ab5", query));
        }
        return null;
    }

    /**
     * Stops at the first query that fails, so at most one resolution message is shown. It also
     * rejects two queries that resolve to the same mind, even when the text differs. Argument
     * order is kept, with mindA as first.
     */
    private static Pair resolvePair(CommandSourceStack source, String firstQuery, String secondQuery) {
        UUID first = resolveMind(source, firstQuery);
        if (first == null) {
            return null;
        }
        UUID second = resolveMind(source, secondQuery);
        if (second == null) {
            return null;
        }
        if (first.equals(second)) {
            source.sendFailure(Component.translatable("spore_ai.text.8c3b17d476b5"));
            return null;
        }
        return new Pair(first, second);
    }

    /**
     * Returns true only when neither mind is archived. Otherwise it sends a failure, and the
     * caller returns 0 before changing anything.
     */
    private static boolean writableDynamicPair(CommandSourceStack source, MultiMindWorldData data, Pair pair) {
        if (!data.isArchived(pair.first()) && !data.isArchived(pair.second())) {
            return true;
        }
        source.sendFailure(Component.translatable("spore_ai.text.99a285890bb9"));
        return false;
    }

    /**
     * Ranks relations by state severity descending, then by most recent state change, then by the
     * other mind's UUID string ascending as a stable tie-break, and takes the first. For example,
     * a HOSTILE relation (4) changed at tick 100 beats a TRUCE (3) changed at tick 500. The result
     * is null when the mind has no relations.
     */
    private static MindRelationRecord selectStatusRelation(MultiMindWorldData data, UUID mindId) {
        return data.getRelationsFor(mindId).stream()
                .sorted(Comparator.comparingInt((MindRelationRecord relation) -> stateSeverity(relation.state())).reversed()
                        .thenComparing(Comparator.comparingLong(MindRelationRecord::lastStateChangeTick).reversed())
                        .thenComparing(relation -> {
                            // A record that does not contain the mind gets an empty key, which
                            // sorts first among otherwise equal entries.
                            UUID other = otherMind(relation, mindId);
                            return other == null ? "" : other.toString();
                        }))
                .findFirst()
                .orElse(null);
    }

    /**
     * Collects up to three distinct lines: first from major events, newest first, then from
     * threshold checks in a fixed order. The checks are jealousy toward the opponent at 35 or
     * more, territorial pressure at 35 or more, tension at 30 or more, and attitude toward the
     * opponent at -20 or less. The LinkedHashSet keeps insertion order and drops repeated text, so
     * two recent events that map to the same wording count once.
     */
    private static List<String> statusReasons(MindRelationRecord relation, UUID subject, UUID opponent, String opponentName) {
        LinkedHashSet<String> reasons = new LinkedHashSet<>();
        List<MajorRelationEvent> events = new ArrayList<>(relation.majorEvents());
        events.sort(Comparator.comparingLong(MajorRelationEvent::gameTime).reversed());
        for (MajorRelationEvent event : events) {
            // Stops once three reasons exist. Events that map to null or blank text are skipped
            // and do not count.
            if (reasons.size() >= 3) {
                break;
            }
            String reason = humanEventReason(event, subject, opponent, opponentName);
            if (reason != null && !reason.isBlank()) {
                reasons.add(reason);
            }
        }
        // For example, one recognised event plus tension 40, with the other values short of their
        // thresholds, yields two lines: the event text, then the tension text.
        if (reasons.size() < 3 && relation.jealousyToward(subject, opponent) >= 35.0D) {
            reasons.add("玩家关注分配正在引发争宠");
        }
        if (reasons.size() < 3 && relation.territorialPressure() >= 35.0D) {
            reasons.add("双方领地压力持续存在");
        }
        if (reasons.size() < 3 && relation.tension() >= 30.0D) {
            reasons.add("近期摩擦使双方持续处于紧张状态");
        }
        if (reasons.size() < 3 && relation.attitudeToward(subject, opponent) <= -20.0D) {
            reasons.add("你与对方的长期关系已经明显恶化");
        }
        // The truce line appears only when no event or threshold produced anything.
        if (reasons.isEmpty() && relation.state() == MindRelationState.TRUCE) {
            reasons.add("双方当前处于停战阶段");
        }
        return reasons.stream().limit(3).toList();
    }

    /**
     * Turns a stored reason code, trimmed and uppercased, into wording from the subject's point of
     * view. Unknown codes return null. For INTRUSION the test is whether the opponent was the
     * source. For the attack, kill and truce-breaking codes the test is whether the subject was.
     * So an event whose source is neither mind reads as the subject's intrusion but as the
     * opponent's attack.
     */
    private static String humanEventReason(MajorRelationEvent event, UUID subject, UUID opponent, String opponentName) {
        if (event == null || event.reason() == null) {
            return null;
        }
        // sourceMindId may be null; calling equals on subject and opponent keeps the comparison
        // from throwing.
        boolean subjectSource = subject.equals(event.sourceMindId());
        boolean opponentSource = opponent.equals(event.sourceMindId());
        return switch (event.reason().trim().toUpperCase(Locale.ROOT)) {
            case "INTRUSION" -> opponentSource
                    ? opponentName + " 最近进入了你的活动范围"
                    : "你最近进入了对方活动范围";
            case "UNIT_ATTACK" -> subjectSource
                    ? "你最近攻击了对方子体"
                    : opponentName + " 最近攻击了你的子体";
            case "UNIT_KILL" -> subjectSource
                    ? "你最近杀死了对方单位"
                    : opponentName + " 最近杀死了你的单位";
            case "MIND_GIRL_ATTACK" -> subjectSource
                    ? "你最近袭击了对方心智本体"
                    : opponentName + " 最近袭击了你的心智本体";
            case "CORE_ATTACK" -> subjectSource
                    ? "你最近攻击了对方核心"
                    : opponentName + " 最近攻击了你的核心";
            case "CORE_DESTROYED" -> subjectSource
                    ? "你最近摧毁了对方核心"
                    : opponentName + " 最近摧毁了你的核心";
            case "PLAYER_SIDED" -> "玩家最近在双方矛盾中明确站队";
            case "BREAK_TRUCE" -> subjectSource
                    ? "你最近打破了停战"
                    : opponentName + " 最近打破了停战";
            case "MUTUAL_CEASEFIRE" -> "双方最近共同同意停手";
            case "NEGOTIATED_TRUCE" -> "双方最近通过协商停战";
            case "STALEMATE_TRUCE" -> "双方最近因战线僵持而停战";
            case "EXHAUSTION_SURRENDER" -> "双方最近因一方耗尽战力而停战";
            case "TERRITORIAL_SURRENDER" -> "双方最近因领地失守而停战";
            case "ADMIN_OVERRIDE" -> "这段关系最近被管理员明确调整";
            case "LEGACY_CONFLICT_MIGRATION" -> "旧世界的冲突历史仍在影响双方";
            default -> null;
        };
    }

    /**
     * Case-insensitive enum lookup after trimming. It returns null for blank or unknown names
     * instead of letting valueOf throw.
     */
    private static MindRelationEvent.Type parseEventType(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return MindRelationEvent.Type.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Picks the event with the highest game time. When several share that time, Stream.max keeps
     * the one that comes first in the list.
     */
    private static MajorRelationEvent latestEvent(MindRelationRecord relation) {
        return relation.majorEvents().stream()
                .max(Comparator.comparingLong(MajorRelationEvent::gameTime))
                .orElse(null);
    }

    /**
     * Returns the partner of subject in the record, or null when subject is null or is not one of
     * the record's two minds.
     */
    private static UUID otherMind(MindRelationRecord relation, UUID subject) {
        if (relation == null || subject == null) {
            return null;
        }
        if (subject.equals(relation.firstMindId())) {
            return relation.secondMindId();
        }
        if (subject.equals(relation.secondMindId())) {
            return relation.firstMindId();
        }
        return null;
    }

    /**
     * Clears only the context cache. Attention and chat state are cleared by the reset commands
     * alone.
     */
    private static void invalidateContext(Pair pair) {
        MindRelationContextCache.clearMind(pair.first());
        MindRelationContextCache.clearMind(pair.second());
    }

    /**
     * Appends the short id in full-width parentheses, so minds that share a display name can still
     * be told apart.
     */
    private static String displayMind(MinecraftServer server, UUID mindId) {
        String name = MindIdentityManager.getDisplayName(server, mindId);
        return name + "（#" + MindIdentityManager.shortId(mindId) + "）";
    }

    /**
     * Gives the player-facing label used by status, while inspect shows the raw enum name. The
     * switch has no default, so a new enum state will not compile until it is handled here.
     */
    private static String stateName(MindRelationState state) {
        return switch (state) {
            case NEUTRAL -> "中立";
            case UNEASY -> "戒备";
            case HOSTILE -> "敌对";
            case CONFLICT -> "交战";
            case TRUCE -> "停战";
        };
    }

    /**
     * Ranking used to choose the status relation. TRUCE sits above UNEASY but below HOSTILE, and
     * CONFLICT ranks highest.
     */
    static int stateSeverity(MindRelationState state) {
        return switch (state) {
            case NEUTRAL -> 1;
            case UNEASY -> 2;
            case TRUCE -> 3;
            case HOSTILE -> 4;
            case CONFLICT -> 5;
        };
    }

    /**
     * Whole numbers print without decimals and others with one decimal, so 40.0 gives 40 and 37.25
     * gives 37.3. Locale.ROOT keeps a dot as the separator.
     */
    private static String format(double value) {
        if (Math.rint(value) == value) {
            return Long.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Converts ticks at 20 per second, so 1000 ticks gives 50.0s. Zero or negative shows 0s.
     */
    private static String ticksText(long ticks) {
        if (ticks <= 0L) {
            return "0s";
        }
        return String.format(Locale.ROOT, "%.1fs", ticks / 20.0D);
    }

    /**
     * Chooses which setter setValue calls; the lowercased name also appears in the success
     * message.
     */
    private enum RelationField {
        TENSION,
        TERRITORY,
        ATTITUDE,
        JEALOUSY
    }

    /**
     * Two resolved minds in argument order; resolvePair only builds one when first and second
     * differ.
     */
    private record Pair(UUID first, UUID second) {
    }
}
