/*
 * Runs live battles on fronts whose area is loaded. Each tick, every active front with a campaign
 * counts each mind's units near it and moves control toward the side with more. Where both sides
 * are present, the front is marked as meaningful combat, the units fight and the battle is
 * announced. BATTLES remembers fronts already fighting so the announcement goes out once per
 * battle; a front that stops fighting drops out and announces again next time.
 */
package com.sx.sporeaimod;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

// Loaded fronts: the side with more units near a front gains control; where both sides stand their units
// engage and trade blows, which counts as meaningful combat. Players bound to either mind hear when a battle starts.
public final class WarBattleEventRuntime {
    /**
     * Blocks added on every side of the front block, so the search area is a cube, not a sphere.
     */
    static final double BATTLE_RADIUS = 24.0D;
    static final double CONTROL_STEP = 0.05D;
    /**
     * Front id to the tick its current battle began; kept in memory only.
     */
    private static final Map<UUID, Long> BATTLES = new HashMap<>();

    private WarBattleEventRuntime() {
    }

    public static void clear(MinecraftServer server) {
        BATTLES.clear();
    }

    public static void tick(MinecraftServer server, MultiMindWorldData state, long now) {
        if (server == null || state == null || !WarTheaterConfig.snapshot().enabled()) return;
        // Keyed by pair key so each front finds its campaign; two campaigns with the same key keep
        // the last one.
        Map<String, WarCampaignRecord> campaigns = new HashMap<>();
        for (WarCampaignRecord c : state.getAllWarCampaigns())
            campaigns.put(MindConflictRules.pairKey(c.firstMindId(), c.secondMindId()), c);
        Set<UUID> fighting = new HashSet<>();
        for (WarFrontRecord front : state.getWarFronts()) {
            WarCampaignRecord campaign = campaigns.get(front.campaignPairKey());
            ServerLevel level = campaign == null || !front.active() ? null
                    : WarDetachmentRuntime.loadedLevel(server, front.dimension(), front.packedPosition());
            if (level == null) continue;
            AABB area = new AABB(BlockPos.of(front.packedPosition())).inflate(BATTLE_RADIUS);
            List<Mob> first = units(level, area, campaign.firstMindId());
            List<Mob> second = units(level, area, campaign.secondMindId());
            if (first.isEmpty() && second.isEmpty()) continue;
            // Example: 6 units against 2 shift control by 0.05 × 4 / 8 = 0.025 toward the first
            // mind. Equal counts give 0 and no write.
            double delta = CONTROL_STEP * (first.size() - second.size()) / (first.size() + second.size());
            if (delta != 0.0D) state.putWarFront(front.withControl(front.control() + delta));
            // Presence of only one side moves control but does not make a battle.
            if (first.isEmpty() || second.isEmpty()) continue;
            fighting.add(front.frontId());
            campaign.setLastMeaningfulCombatTick(now);
            // putIfAbsent returns null only for a front not yet fighting, so each battle is
            // announced once.
            if (BATTLES.putIfAbsent(front.frontId(), now) == null) announce(server, campaign);
            // Called in both directions so each side picks targets among the other.
            engage(first, second);
            engage(second, first);
        }
        // Fronts not fighting this tick lose their entry, so a later battle there is announced
        // anew.
        BATTLES.keySet().retainAll(fighting);
    }

    private static List<Mob> units(ServerLevel level, AABB area, UUID mind) {
        return level.getEntitiesOfClass(Mob.class, area, m -> m.isAlive() && !WarCombatObjectiveRuntime.isCore(m)
                && !WarRepatriationRuntime.isReturning(m) && MindAffiliationManager.isAffiliatedWith(m, mind));
    }

    // Idle units engage their nearest enemy; units in melee reach of their enemy target strike once.
    private static void engage(List<Mob> own, List<Mob> enemies) {
        for (Mob mob : own) {
            if (!mob.isAlive()) continue;
            // A mob keeps its target only while that target is a living member of the enemy list;
            // otherwise it takes the nearest living enemy by squared distance.
            if (!(mob.getTarget() instanceof Mob t) || !t.isAlive() || !enemies.contains(t))
                enemies.stream().filter(Mob::isAlive).min(Comparator.comparingDouble(mob::distanceToSqr)).ifPresent(mob::setTarget);
            if (mob.getTarget() instanceof Mob t && enemies.contains(t) && t.isAlive() && mob.isWithinMeleeAttackRange(t))
                mob.doHurtTarget(t);
        }
    }

    private static void announce(MinecraftServer server, WarCampaignRecord campaign) {
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        Component message = Component.literal("⚔ " + hive.getMindName(campaign.firstMindId()) + " 与 "
                + hive.getMindName(campaign.secondMindId()) + " 的前线爆发了战斗").withStyle(ChatFormatting.GOLD);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Recipients are players whose active mind is one of the pair, plus the favored player
            // of either mind.
            if (campaign.involves(hive.getActiveMind(player.getUUID())) || player.getUUID().equals(hive.getFavoredPlayer(campaign.firstMindId()))
                    || player.getUUID().equals(hive.getFavoredPlayer(campaign.secondMindId()))) player.sendSystemMessage(message);
        }
    }
}
