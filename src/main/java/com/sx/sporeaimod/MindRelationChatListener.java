/*
 * Handles every server chat message that isn't blank and doesn't start with "!spore ". It routes
 * the text through PromptRouter, records which mind the player is addressing, and starts
 * provocation tracking. When the router reports a CEASEFIRE capability, it picks an opponent mind
 * and registers a stand-down with a per-server MindCeasefireService. Services are created lazily
 * on the first ceasefire and dropped on server start or by clearServer. clearMind and clearPlayer
 * forward removals to both ProtoProvocationSemanticBridge and any existing service. The opponent
 * is chosen in this order: an explicitly mentioned other mind, then a name or #shortId match in
 * the text, then the single unarchived mind in conflict.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.AIActionCapability;
import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.PromptRouteDecision;
import com.sx.sporeaimod.ai.PromptRouter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class MindRelationChatListener {
    /**
     * Keyed by server object identity rather than equals. Entries are only added through
     * serviceFor, so a server without a ceasefire request has none.
     */
    private static final Map<MinecraftServer, MindCeasefireService> CEASEFIRE_SERVICES =
            new IdentityHashMap<>();


    private MindRelationChatListener() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Emptying both stores at start means no ceasefire or provocation state carries over into
        // a freshly started server in the same process.
        CEASEFIRE_SERVICES.clear();
        ProtoProvocationSemanticBridge.clearAll();
    }

    /**
     * HIGHEST priority makes this run before default-priority listeners of the event. The handler
     * never cancels the event, so the message is still broadcast.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerChat(ServerChatEvent event) {
        if (event == null || event.getPlayer() == null) {
            return;
        }
        ServerPlayer player = event.getPlayer();
        MinecraftServer server = player.serverLevel().getServer();
        if (server == null) {
            return;
        }
        String text = event.getMessage() == null ? "" : event.getMessage().getString();
        // The check trims and lowercases first, so "  !SPORE help" is skipped. A bare "!spore" has
        // no trailing space and still goes on to routing.
        if (text.isBlank() || text.trim().toLowerCase(Locale.ROOT).startsWith("!spore ")) {
            return;
        }
        UUID activeMind = MindIdentityManager.resolveActiveMind(player);
        UUID mentionedMind = MindIdentityManager.findMentionedMind(server, text);
        // Apart from the text, the only varying input is whether the player has an active mind.
        // The other flags are fixed false and no context list is passed.
        PromptRouteDecision decision = PromptRouter.route(new PromptRouter.RouteInput(
                false,
                activeMind != null,
                false,
                text,
                List.of()));
        boolean ceasefire = decision.capabilities().contains(AIActionCapability.CEASEFIRE);
        // A ceasefire always draws attention to the player's own mind. Otherwise a mentioned mind
        // wins: active A, text mentioning B, no ceasefire gives B.
        UUID attentionMind = ceasefire ? activeMind : mentionedMind != null ? mentionedMind : activeMind;
        if (attentionMind != null) {
            // Only a non-ceasefire ACTION route counts as WISH; ceasefire requests and all other
            // routes count as CHAT. Time comes from the player's own level.
            MindAttentionTracker.AttentionKind kind = decision.route() == AIRequestRoute.ACTION && !ceasefire
                    ? MindAttentionTracker.AttentionKind.WISH
                    : MindAttentionTracker.AttentionKind.CHAT;
            MindAttentionTracker.global().record(
                    player.getUUID(), attentionMind, kind, player.serverLevel().getGameTime());
        }
        // Provocation tracking runs only when the player has an active mind and the message isn't
        // a ceasefire. The local isProvocation check is handed over as a fallback verdict.
        if (activeMind != null && !ceasefire) {
            boolean localProvocationFallback = PromptRouter.isProvocation(text);
            ProtoProvocationSemanticBridge.beginChat(
                    player, activeMind, text, localProvocationFallback);
        }
        // Past this point only ceasefire requests from players with an active mind remain.
        if (activeMind == null || !ceasefire) {
            return;
        }
        OpponentSelection selection = selectOpponent(server, activeMind, text, mentionedMind);
        // Ambiguity is checked before the null opponent, so several candidates give the yellow
        // warning rather than the gray "none found" reply.
        if (selection.ambiguous()) {
            player.sendSystemMessage(Component.translatable("spore_ai.text.77baa249c8b9").withStyle(ChatFormatting.YELLOW));
            return;
        }
        if (selection.opponent() == null) {
            player.sendSystemMessage(Component.translatable("spore_ai.text.4bf6d40d5ae5").withStyle(ChatFormatting.GRAY));
            return;
        }
        // The service decides the outcome through the Authority callbacks built in createService,
        // and its Result picks the reply.
        MindCeasefireService.Result result = serviceFor(server).registerStandDown(
                player.getUUID(),
                activeMind,
                selection.opponent(),
                player.serverLevel().getGameTime());
        sendResult(player, server, activeMind, selection.opponent(), result);
    }

    /**
     * The bridge entry is removed even when server is null. The ceasefire service is only touched
     * if one already exists; none is created here.
     */
    public static void clearMind(MinecraftServer server, UUID mindId) {
        ProtoProvocationSemanticBridge.clearMind(mindId);
        MindCeasefireService service = server == null ? null : CEASEFIRE_SERVICES.get(server);
        if (service != null) {
            service.clearMind(mindId);
        }
    }

    public static void clearPlayer(MinecraftServer server, UUID playerId) {
        ProtoProvocationSemanticBridge.clearPlayer(playerId);
        MindCeasefireService service = server == null ? null : CEASEFIRE_SERVICES.get(server);
        if (service != null) {
            service.clearPlayer(playerId);
        }
    }

    /**
     * Removing the map entry means the next ceasefire on this server builds a new service through
     * serviceFor. The bridge is cleared globally, not just for this server.
     */
    public static void clearServer(MinecraftServer server) {
        ProtoProvocationSemanticBridge.clearAll();
        MindCeasefireService service = server == null ? null : CEASEFIRE_SERVICES.remove(server);
        if (service != null) {
            service.clearAll();
        }
    }

    private static MindCeasefireService serviceFor(MinecraftServer server) {
        return CEASEFIRE_SERVICES.computeIfAbsent(server, MindRelationChatListener::createService);
    }

    private static MindCeasefireService createService(MinecraftServer server) {
        // Each callback reads config and overworld saved data at call time instead of capturing
        // values, so config edits and data changes apply without recreating the service.
        return new MindCeasefireService(new MindCeasefireService.Authority() {
            @Override
            public boolean enabled() {
                return MindConflictTuning.fromConfig().enabled();
            }

            // Player-to-mind bindings are always read from the overworld's HiveWorldData, whatever
            // dimension the player is in.
            @Override
            public UUID activeMindForPlayer(UUID playerId) {
                return HiveWorldData.get(server.overworld()).getActiveMind(playerId);
            }

            @Override
            public boolean archived(UUID mindId) {
                return MultiMindWorldData.get(server.overworld()).isArchived(mindId);
            }

            // A pair with no stored relation is reported as NEUTRAL.
            @Override
            public MindRelationState relationState(UUID first, UUID second) {
                MindRelationRecord relation = MultiMindWorldData.get(server.overworld()).getRelation(first, second);
                return relation == null ? MindRelationState.NEUTRAL : relation.state();
            }

            // Returns true only if tuning is enabled, the pair was in CONFLICT, the
            // MUTUAL_CEASEFIRE event changed the data, and the relation is now TRUCE. An applied
            // event that leaves any other state returns false.
            @Override
            public boolean applyMutualCeasefire(UUID first, UUID second, UUID playerId, long now) {
                MindConflictTuning tuning = MindConflictTuning.fromConfig();
                if (!tuning.enabled()) {
                    return false;
                }
                MultiMindWorldData data = MultiMindWorldData.get(server.overworld());
                MindRelationRecord before = data.getRelation(first, second);
                if (before == null || before.state() != MindRelationState.CONFLICT) {
                    return false;
                }
                boolean changed = data.applyRelationEvent(new MindRelationEvent(
                        MindRelationEvent.Type.MUTUAL_CEASEFIRE,
                        first,
                        second,
                        playerId,
                        now), tuning);
                MindRelationRecord after = data.getRelation(first, second);
                return changed && after != null && after.state() == MindRelationState.TRUCE;
            }
        });
    }

    /**
     * Returns either a single opponent, null with ambiguous false when there is no candidate, or
     * null with ambiguous true when there are several.
     */
    private static OpponentSelection selectOpponent(MinecraftServer server,
                                                    UUID activeMind,
                                                    String text,
                                                    UUID mentionedMind) {
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(server.overworld());
        // A mention of the player's own mind is ignored, so the search falls through to the name
        // scan.
        UUID explicit = activeMind.equals(mentionedMind) ? null : mentionedMind;
        if (explicit == null) {
            String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
            List<UUID> nameMatches = new ArrayList<>();
            for (UUID mindId : hive.getKnownMindIds()) {
                if (mindId == null || mindId.equals(activeMind)) {
                    continue;
                }
                String name = hive.getMindName(mindId);
                // && binds tighter than ||, so the #shortId test runs even for minds with a blank
                // name. Matching is by substring, so a name "ash" also matches the word "ashes".
                if (!name.isBlank() && lower.contains(name.toLowerCase(Locale.ROOT))
                        || lower.contains("#" + MindIdentityManager.shortId(mindId).toLowerCase(Locale.ROOT))) {
                    nameMatches.add(mindId);
                }
            }
            // Two or more name matches are ambiguous, and the search never falls back to conflict
            // relations in that case.
            if (nameMatches.size() > 1) {
                return new OpponentSelection(null, true);
            }
            if (nameMatches.size() == 1) {
                explicit = nameMatches.getFirst();
            }
        }
        if (explicit != null) {
            return new OpponentSelection(explicit, false);
        }
        List<UUID> conflicts = new ArrayList<>();
        // Fallback candidates are minds in a CONFLICT relation with the active mind that are not
        // archived. Either side of the stored pair may be the active mind.
        for (MindRelationRecord relation : multi.getRelationsFor(activeMind)) {
            if (relation.state() != MindRelationState.CONFLICT) {
                continue;
            }
            UUID other = relation.firstMindId().equals(activeMind)
                    ? relation.secondMindId()
                    : relation.firstMindId();
            if (!multi.isArchived(other)) {
                conflicts.add(other);
            }
        }
        conflicts.sort((a, b) -> a.toString().compareTo(b.toString()));
        // Exactly one open conflict becomes the opponent; none yields null, which the caller
        // answers with the gray message.
        if (conflicts.size() > 1) {
            return new OpponentSelection(null, true);
        }
        return new OpponentSelection(conflicts.isEmpty() ? null : conflicts.getFirst(), false);
    }

    private static void sendResult(ServerPlayer player,
                                   MinecraftServer server,
                                   UUID activeMind,
                                   UUID opponent,
                                   MindCeasefireService.Result result) {
        String activeName = MindIdentityManager.getDisplayName(server, activeMind);
        String opponentName = MindIdentityManager.getDisplayName(server, opponent);
        // The switch expression has no default, so it must cover every Result constant; adding a
        // constant won't compile until a case is added here. Only the two success cases pass the
        // display names as arguments.
        MutableComponent message = switch (result) {
            case DISABLED -> Component.translatable("spore_ai.text.68967300273c").withStyle(ChatFormatting.GRAY);
            case NO_CONFLICT -> Component.translatable("spore_ai.text.c76e65b9b529").withStyle(ChatFormatting.GRAY);
            case AMBIGUOUS -> Component.translatable("spore_ai.text.9de46b1e2b45").withStyle(ChatFormatting.YELLOW);
            case ARCHIVED -> Component.translatable("spore_ai.text.576521dcded9").withStyle(ChatFormatting.GRAY);
            case ACCEPTED_ONE_SIDE ->
                    Component.translatable("spore_ai.text.a358bb581d56", activeName, opponentName)
                            .withStyle(ChatFormatting.YELLOW);
            case TRUCE_STARTED ->
                    Component.translatable("spore_ai.text.f5b213244148", activeName, opponentName)
                            .withStyle(ChatFormatting.GREEN);
        };
        player.sendSystemMessage(message);
    }

    /**
     * Pairs an opponent with a flag telling whether several candidates matched.
     */
    private record OpponentSelection(UUID opponent, boolean ambiguous) {
    }
}
