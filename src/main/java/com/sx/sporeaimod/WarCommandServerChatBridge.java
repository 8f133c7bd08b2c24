/*
 * Reads chat from players who have an active mind while mind conflict is enabled, and turns four
 * kinds of message into war actions: a declaration, its confirmation, accepting a surrender and a
 * battle order. A declaration waits in PENDING per player with an expiry tick; its confirmation
 * removes it and calls declare. Handled messages are cancelled so they never reach chat, and any
 * other message returns early and passes through.
 */
package com.sx.sporeaimod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

// War commands in chat for the player's active mind: "宣战 <心智>" waits 30 s for "确认宣战" (during a truce it breaks
// it), orders take effect at once, and the winner's player may "接受投降".
@EventBusSubscriber(modid = "spore_ai")
public final class WarCommandServerChatBridge {
    /**
     * 600 ticks at 20 per second: the 30 seconds quoted to the player.
     */
    static final long CONFIRM_TICKS = 600L;
    /**
     * One pending declaration per player, held in memory only; a newer declaration replaces the
     * older one.
     */
    private static final Map<UUID, Declaration> PENDING = new HashMap<>();
    /**
     * Map.of has no fixed iteration order, so a message naming several orders may match any of
     * them.
     */
    private static final Map<String, WarStrategyFactRules.Plan> ORDERS = Map.of(
            "全军进攻", WarStrategyFactRules.Plan.ADVANCE, "坚守阵地", WarStrategyFactRules.Plan.HOLD,
            "全军撤退", WarStrategyFactRules.Plan.WITHDRAW, "围攻核心", WarStrategyFactRules.Plan.SIEGE_CORE);

    private record Declaration(UUID mindId, UUID opponentId, long expiresTick) {
    }

    private WarCommandServerChatBridge() {
    }

    public static void clearPendingDeclarations() {
        PENDING.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String text = event.getRawText() == null ? "" : event.getRawText().strip();
        // Without conflict enabled or an active mind, the method returns before cancelling, so the
        // message is chatted normally.
        UUID mind = player == null || text.isEmpty() || !MindConflictTuning.fromConfig().enabled() ? null
                : MindIdentityManager.resolveActiveMind(player);
        if (mind == null) return;
        long now = player.server.overworld().getGameTime();
        MultiMindWorldData state = MultiMindWorldData.get(player.server.overworld());
        // The confirmation phrase contains the declaration phrase, so it must be tested first.
        if (text.contains("确认宣战")) {
            // Removed even when expired or stale, and rejected if the player's active mind has
            // changed since declaring.
            Declaration d = PENDING.remove(player.getUUID());
            if (d == null || now > d.expiresTick() || !d.mindId().equals(mind)) tell(player, "没有待确认的宣战。", ChatFormatting.GRAY);
            else declare(state, player, d, now);
        } else if (text.contains("宣战")) {
            UUID opponent = MindIdentityManager.findMentionedMind(player.server, text);
            MindRelationRecord relation = opponent == null || opponent.equals(mind) ? null : state.getRelation(mind, opponent);
            if (opponent == null || opponent.equals(mind)) {
                tell(player, "请说出要宣战的心智名字或 #编号。", ChatFormatting.YELLOW);
            } else if (relation != null && relation.state() == MindRelationState.CONFLICT) {
                tell(player, "双方已经处于交战状态。", ChatFormatting.GRAY);
            } else {
                // The confirmation window is counted in overworld game time.
                PENDING.put(player.getUUID(), new Declaration(mind, opponent, now + CONFIRM_TICKS));
                tell(player, (relation != null && relation.state() == MindRelationState.TRUCE ? "宣战将撕毁停战协议！" : "")
                        + "30 秒内说「确认宣战」以向 " + HiveWorldData.get(player.server.overworld()).getMindName(opponent)
                        + " 宣战。", ChatFormatting.RED);
            }
        } else if (text.contains("接受投降")) {
            // Every open offer that names this mind as winner is accepted, so one message can end
            // several wars.
            for (WarCampaignRecord campaign : state.getAllWarCampaigns()) {
                WarSurrenderOffer offer = state.getSurrenderOffer(campaign.campaignId(), now);
                if (offer == null || !mind.equals(offer.winnerMindId())) continue;
                state.endWar(campaign.campaignId(), offer.reason(), player.getUUID(), now);
                tell(player, "投降已接受，双方进入停战。", ChatFormatting.GREEN);
            }
        } else {
            WarStrategyFactRules.Plan plan = ORDERS.entrySet().stream().filter(e -> text.contains(e.getKey()))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
            // A message with no order, or from a mind in no campaign, passes through as chat.
            if (plan == null || state.getAllWarCampaigns().stream().noneMatch(c -> c.involves(mind))) return;
            WarStrategyService.playerOrder(state, mind, plan, now);
            tell(player, "军令已下达：" + plan.name(), ChatFormatting.GOLD);
        }
        // Reached only by the handled branches above.
        event.setCanceled(true);
    }

    // Breaking a truce weighs breakTrucePenaltyMultiplier; either way the pair is at war (CONFLICT) at once.
    private static void declare(MultiMindWorldData state, ServerPlayer player, Declaration d, long now) {
        MindConflictTuning t = MindConflictTuning.fromConfig();
        MindRelationRecord relation = state.getOrCreateRelation(d.mindId(), d.opponentId());
        // Stops without telling the player, though the chat message is still cancelled by the
        // caller.
        if (relation == null || !state.acceptsDynamicRelationEvent(d.opponentId())) return;
        if (relation.state() == MindRelationState.TRUCE) {
            // The truce break is applied with a copy of the tuning whose intensity is multiplied
            // by breakTrucePenaltyMultiplier, all else unchanged: intensity 1.0 with multiplier
            // 2.0 weighs 2.0.
            state.applyRelationEvent(new MindRelationEvent(MindRelationEvent.Type.BREAK_TRUCE, d.mindId(), d.opponentId(),
                    player.getUUID(), now), new MindConflictTuning(t.enabled(), t.jealousyEnabled(), t.territoryEnabled(),
                    t.dialogueEnabled(), t.hostileBorderDefense(), t.intensity() * WarTuning.fromConfig().breakTrucePenaltyMultiplier(),
                    t.coreRadius(), t.warningRadius(), t.tensionDecayPerMinute(), t.conflictTimeoutMinutes(),
                    t.hostileThreshold(), t.warThreshold(), t.truceMinimumMinutes()));
        } else {
            relation.addMajorEvent(new MajorRelationEvent("WAR_DECLARED", d.mindId(), d.opponentId(), player.getUUID(), now));
        }
        // Tension is raised to at least warThreshold and never lowered here.
        relation.setTension(Math.max(relation.tension(), t.warThreshold()));
        relation.setLastHostileTick(now);
        relation.setWarQualifiedUntil(now + MindConflictRules.WAR_QUALIFICATION_TICKS);
        relation.setTruceUntil(0L);
        // The state-change tick moves only when the state actually changes here.
        if (relation.state() != MindRelationState.CONFLICT) {
            relation.setState(MindRelationState.CONFLICT);
            relation.setLastStateChangeTick(now);
        }
        // Marks the world data for saving.
        state.setDirty();
        tell(player, "宣战已生效，战役即将展开。", ChatFormatting.RED);
    }

    private static void tell(ServerPlayer player, String text, ChatFormatting color) {
        player.sendSystemMessage(Component.literal(text).withStyle(color));
    }
}
