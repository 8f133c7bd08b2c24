/*
 * Keeps an in-memory Brain per campaign side and reviews it from the server tick. tick reviews
 * sides whose interval or trigger deadline has come, and drops brains of campaigns that are no
 * longer listed; notifyTrigger only brings the deadline forward. decide applies the rule-based
 * plan to the side's detachments at once, then may send one asynchronous WAR_STRATEGY request
 * within the mind's hourly budget. The reply is handled back on the server thread and may replace
 * the plan or settle a pending surrender.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.AIClient;
import com.sx.sporeaimod.ai.AIRequestOptions;
import com.sx.sporeaimod.ai.AIRequestRoute;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;

// Each side of a campaign keeps a plan. It is reconsidered on its interval (backing off while the facts stay the same)
// or soon after triggers (coalesced); the deterministic plan applies at once and the optional WAR_STRATEGY AI may revise
// it within the per-mind hourly request and token budget. The winner's plan also decides a pending surrender.
public final class WarStrategyService {
    /**
     * 20 ticks per second times 3600 seconds.
     */
    static final long HOUR_TICKS = 72_000L;
    /**
     * Reply cap passed to the AI request and added to every token estimate.
     */
    static final int MAX_OUTPUT_TOKENS = 160;

    private record Key(UUID campaignId, UUID mindId) {
    }

    private static final class Brain {
        WarStrategyFactRules.Plan plan = WarStrategyFactRules.Plan.HOLD;
        final Set<WarStrategyTrigger> pending = EnumSet.noneOf(WarStrategyTrigger.class);
        /**
         * Long.MAX_VALUE means no trigger is waiting, so only nextReview can start a review.
         */
        long dueAt = Long.MAX_VALUE;
        long nextReview;
        /**
         * Zero until the first review; doubled on quiet reviews for backoff.
         */
        long interval;
        /**
         * Facts.toString() of the last review, compared to detect an unchanged situation.
         */
        String lastFacts = "";
        /**
         * Set while a request is in flight so a side never has two at once.
         */
        boolean asking;
    }

    // Rolling game-time hour of admitted requests per mind: {tick, tokens}, estimated first and reconciled later.
    static final class RequestBudget {
        private final Deque<long[]> uses = new ArrayDeque<>();

        /**
         * Returns the stored {tick, tokens} entry, not a copy, so the caller can later overwrite
         * the estimate with real usage and the rolling sum corrects itself; null means refused. A
         * limit of 0 or less disables that check. Example: budget 1000 with 900 tokens already
         * used in the hour refuses an estimate of 200.
         */
        long[] admit(long now, int estimate, int maxRequests, int tokenBudget) {
            while (!uses.isEmpty() && now - uses.peekFirst()[0] >= HOUR_TICKS) uses.pollFirst();
            long tokens = uses.stream().mapToLong(u -> u[1]).sum();
            if (maxRequests > 0 && uses.size() >= maxRequests || tokenBudget > 0 && tokens + estimate > tokenBudget) return null;
            long[] use = {now, estimate};
            uses.addLast(use);
            return use;
        }
    }

    private static final Map<Key, Brain> BRAINS = new HashMap<>();
    private static final Map<UUID, RequestBudget> BUDGETS = new HashMap<>();

    private WarStrategyService() {
    }

    public static void clearAll() {
        BRAINS.clear();
        BUDGETS.clear();
    }

    static WarStrategyFactRules.Plan planFor(UUID campaignId, UUID mindId) {
        Brain brain = BRAINS.get(new Key(campaignId, mindId));
        return brain == null ? WarStrategyFactRules.Plan.HOLD : brain.plan;
    }

    public static void notifyTrigger(MinecraftServer server, MultiMindWorldData state, WarTheaterConfig.Tuning tuning,
                                     UUID campaignId, UUID mindId, WarStrategyTrigger trigger, long now) {
        WarCampaignRecord campaign = state == null ? null : state.getWarCampaignById(campaignId);
        if (!tuning.enabled() || campaign == null || !campaign.involves(mindId) || trigger == null) return;
        // Triggers arriving within the coalesce window join one review: the earliest deadline
        // wins, so 5 seconds gives now + 100 ticks at most.
        Brain brain = BRAINS.computeIfAbsent(new Key(campaignId, mindId), k -> new Brain());
        brain.pending.add(trigger);
        brain.dueAt = Math.min(brain.dueAt, now + tuning.aiEventCoalesceSeconds() * 20L);
    }

    public static void tick(MinecraftServer server, MultiMindWorldData state, WarTheaterConfig.Tuning tuning, long now) {
        if (server == null || state == null || !tuning.enabled()) return;
        Set<Key> live = new HashSet<>();
        for (WarCampaignRecord campaign : state.getAllWarCampaigns()) {
            for (UUID mind : List.of(campaign.firstMindId(), campaign.secondMindId())) {
                Key key = new Key(campaign.campaignId(), mind);
                live.add(key);
                Brain brain = BRAINS.computeIfAbsent(key, k -> new Brain());
                if (now >= brain.nextReview || now >= brain.dueAt) decide(server, state, tuning, campaign, mind, brain, now);
            }
        }
        // Brains of ended campaigns are dropped; a reply still in flight for them then sees a
        // different or missing brain and is ignored.
        BRAINS.keySet().retainAll(live);
    }

    // A player's order is immediate and holds until the next review.
    static void playerOrder(MultiMindWorldData state, UUID mindId, WarStrategyFactRules.Plan plan, long now) {
        for (WarCampaignRecord campaign : state.getAllWarCampaigns()) {
            if (!campaign.involves(mindId)) continue;
            Brain brain = BRAINS.computeIfAbsent(new Key(campaign.campaignId(), mindId), k -> new Brain());
            // Uses the global snapshot rather than a passed tuning; a pending trigger can still
            // start a review before this time.
            brain.nextReview = now + WarTheaterConfig.snapshot().strategyDecisionIntervalSeconds() * 20L;
            applyPlan(state, campaign, mindId, brain.plan = plan, now);
        }
    }

    private static void decide(MinecraftServer server, MultiMindWorldData state, WarTheaterConfig.Tuning tuning,
                               WarCampaignRecord campaign, UUID mind, Brain brain, long now) {
        WarStrategyFactRules.Facts facts = facts(state, campaign, mind);
        long base = Math.max(1, tuning.strategyDecisionIntervalSeconds()) * 20L;
        // Backoff only when the facts match the last review and no trigger is pending. With base
        // 600 ticks and a 6000-tick cap, quiet reviews run every 1200, 2400, 4800, then 6000
        // ticks; any change returns to 600.
        brain.interval = facts.toString().equals(brain.lastFacts) && brain.pending.isEmpty()
                ? Math.min(Math.max(base, brain.interval * 2), Math.max(base, tuning.aiQuietBackoffMaxSeconds() * 20L)) : base;
        brain.lastFacts = facts.toString();
        brain.plan = WarStrategyFactRules.plan(facts);
        applyPlan(state, campaign, mind, brain.plan, now);
        WarSurrenderOffer offer = state.getSurrenderOffer(campaign.campaignId(), now);
        boolean offered = offer != null && mind.equals(offer.winnerMindId());
        // Built before pending is cleared so the prompt lists the triggers behind this review.
        String prompt = prompt(server, campaign, mind, facts, brain, offered);
        brain.pending.clear();
        brain.dueAt = Long.MAX_VALUE;
        brain.nextReview = now + brain.interval;
        // Estimates tokens as half the prompt length plus the output cap.
        long[] use = !tuning.aiStrategyEnabled() || !HiveConfig.ENABLE_AI.get() || brain.asking ? null
                : BUDGETS.computeIfAbsent(mind, k -> new RequestBudget()).admit(now, prompt.length() / 2 + MAX_OUTPUT_TOKENS,
                tuning.aiMaxRequestsPerMindPerHour(), tuning.aiTokenBudgetPerMindPerHour());
        if (use == null) {
            // Without an AI answer the winner accepts a surrender offered to it at once.
            if (offered) state.endWar(campaign.campaignId(), offer.reason(), null, now);
            return;
        }
        brain.asking = true;
        UUID campaignId = campaign.campaignId();
        CompletableFuture.supplyAsync(() -> AIClient.askMeasured(mind, prompt,
                        new AIRequestOptions(AIRequestRoute.WAR_STRATEGY, MAX_OUTPUT_TOKENS, 0, 0, 0)))
                .exceptionally(error -> AIClient.MeasuredResponse.empty())
                .thenAccept(reply -> server.execute(() -> {
                    // Cleared before the staleness check so a stale reply still frees the brain.
                    brain.asking = false;
                    // A negative total leaves the estimate in the budget entry.
                    if (reply.usage().total() >= 0) use[1] = reply.usage().total();
                    WarCampaignRecord current = state.getWarCampaignById(campaignId);
                    // The campaign or the brain may have gone while the request ran.
                    if (current == null || BRAINS.get(new Key(campaignId, mind)) != brain) return;
                    long time = server.overworld().getGameTime();
                    WarStrategyFactRules.Decision decision = WarStrategyFactRules.parse(reply.response());
                    // A SIEGE_CORE answer is honoured only when the campaign's current phase
                    // allows core raids.
                    if (decision.plan() != null && decision.plan() != brain.plan && (decision.plan() != WarStrategyFactRules.Plan.SIEGE_CORE
                            || WarCoreRaidConfig.allows(current.phase()))) {
                        brain.plan = decision.plan();
                        applyPlan(state, current, mind, brain.plan, time);
                    }
                    WarSurrenderOffer pending = state.getSurrenderOffer(campaignId, time);
                    // The offer is reread at reply time; only an explicit PRESS refuses it, and a
                    // missing or unreadable answer accepts.
                    if (offered && pending != null && !Boolean.FALSE.equals(decision.acceptSurrender()))
                        state.endWar(campaignId, pending.reason(), null, time);
                }));
    }

    /**
     * Gathers one side's view from shared world data, seen from the given mind.
     */
    static WarStrategyFactRules.Facts facts(MultiMindWorldData state, WarCampaignRecord campaign, UUID mind) {
        UUID enemy = campaign.other(mind);
        String pairKey = MindConflictRules.pairKey(campaign.firstMindId(), campaign.secondMindId());
        // Control is averaged over this pair's active fronts, 0 when there are none.
        double control = state.getWarFronts().stream().filter(f -> f.active() && pairKey.equals(f.campaignPairKey()))
                .mapToDouble(f -> f.controlFor(mind, campaign.firstMindId())).average().orElse(0.0D);
        int own = 0;
        int theirs = 0;
        for (WarDetachmentRecord d : state.getWarDetachments()) {
            if (!d.campaignId().equals(campaign.campaignId())) continue;
            if (d.mindId().equals(mind)) own += d.strength();
            else if (d.mindId().equals(enemy)) theirs += d.strength();
        }
        return new WarStrategyFactRules.Facts(campaign.phase(), campaign.exhaustion(mind), campaign.exhaustion(enemy),
                Math.round(control * 100.0D) / 100.0D, own, theirs);
    }

    private static void applyPlan(MultiMindWorldData state, WarCampaignRecord campaign, UUID mind,
                                  WarStrategyFactRules.Plan plan, long now) {
        for (WarDetachmentRecord d : state.getWarDetachments()) {
            // Records are rewritten only where the order differs, leaving detachments already
            // following the plan untouched.
            if (d.campaignId().equals(campaign.campaignId()) && d.mindId().equals(mind) && !d.order().equals(plan.name()))
                state.putWarDetachment(new WarDetachmentRecord(d.detachmentId(), d.campaignId(), d.frontId(), d.mindId(),
                        d.unitId(), d.strength(), plan.name()));
        }
    }

    // The last line carries the recommendation; the JSON shape lists the legal answers.
    private static String prompt(MinecraftServer server, WarCampaignRecord campaign, UUID mind,
                                 WarStrategyFactRules.Facts f, Brain brain, boolean offered) {
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        return "你是心智「" + hive.getMindName(mind) + "」的战争参谋，对手是「" + hive.getMindName(campaign.other(mind)) + "」。\n"
                + "只输出 JSON：{\"plan\":\"HOLD|ADVANCE|SIEGE_CORE|WITHDRAW\",\"surrender\":\"ACCEPT|PRESS\"}\n"
                + "战役阶段 " + f.phase() + "；疲惫 我方 " + f.ownExhaustion() + " / 敌方 " + f.enemyExhaustion()
                + "；前线控制 " + Math.round(f.control() * 100) + "%；兵力 我方 " + f.ownStrength() + " / 敌方 " + f.enemyStrength()
                + "；触发 " + brain.pending + (offered ? "；敌方请求投降" : "") + "\n"
                + "推荐：" + brain.plan + (offered ? " ACCEPT" : "");
    }
}
