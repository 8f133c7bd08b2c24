/*
 * Sends a Proto's units after a player along two paths: a provocation calls `pursue` straight
 * away, while the server tick runs a per-mind, per-player timer for the mind's favoured player.
 * The timer's interval grows as affection rises and stops once affection reaches the threshold.
 * `pursue` checks whether the mind can act, counts its live pursuers and spawns units into the
 * free slots in a ring around the player. Each unit is paid for from the mind's points before it
 * spawns.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// A pre-eclosion Proto sends its own units after a player: once when provoked, and periodically after its favoured
// player while affection stays below the protection threshold. Every unit is paid from the mind's nutrients.
@EventBusSubscriber(modid = "spore_ai")
public final class ProtoHostilePursuitService {
    public static final String PURSUIT_TAG = "spore_proto_pursuit";
    /**
     * Keys are "mindId:playerUUID" and values are the overworld game time when the next wave is
     * due; an entry is dropped whenever that player stops qualifying.
     */
    private static final Map<String, Long> NEXT_PURSUIT = new ConcurrentHashMap<>();

    private ProtoHostilePursuitService() {
    }

    public static void requestProvocation(ServerPlayer player, UUID mindId) {
        // A provocation skips the timer and the affection check and depends only on the config
        // switch.
        if (player != null && mindId != null && HiveConfig.PROTO_PROVOCATION_PURSUIT_ENABLED.get()) pursue(player, mindId);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs once every 20 server ticks.
        if (server == null || server.getTickCount() % 20 != 0 || !HiveConfig.PROTO_HOSTILE_BELOW_THRESHOLD.get()) return;
        long now = server.overworld().getGameTime();
        // Iterates over a copy of the player list, so spawning during `pursue` never alters the
        // list being walked.
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            UUID mindId = MindIdentityManager.resolveActiveMind(player);
            if (mindId == null) continue;
            String key = mindId + ":" + player.getUUID();
            ServerPlayer favored = HivemindAIController.getFavoredPlayer(player.serverLevel(), mindId);
            // Only the mind's favoured player gets an interval; every other player gets -1 and
            // their timer is cleared.
            long interval = favored == null || !favored.getUUID().equals(player.getUUID()) ? -1L : intervalTicks(HiveConfig.PROTO_PURSUIT_INTERVAL_SECONDS.get(),
                    HivemindAIController.getAffection(player, mindId), HiveConfig.YANDERE_AFFECTION_THRESHOLD.get());
            if (interval < 0L) {
                NEXT_PURSUIT.remove(key);
                continue;
            }
            // The first sighting only sets a due time. With an interval of 600 and now at 1000,
            // the wave comes at tick 1600 or later, and the due time is then reset to that tick
            // plus 600.
            Long due = NEXT_PURSUIT.putIfAbsent(key, now + interval);
            if (due != null && now >= due) {
                NEXT_PURSUIT.put(key, now + interval);
                pursue(player, mindId);
            }
        }
    }

    // Colder affection stages pursue more often; at or above the protection threshold there is no pursuit (-1).
    static long intervalTicks(int baseSeconds, double affection, int threshold) {
        // The threshold is clamped to at least 1 so it is never a zero divisor. With base 30 s,
        // affection 20 and threshold 100, the ratio is 0.2, the factor is 2, and the interval is
        // 30*20*2 = 1200 ticks. Negative affection falls in the fastest band.
        double ratio = affection / Math.max(1, threshold);
        if (ratio >= 1.0D) return -1L;
        int factor = ratio < 0.10D ? 1 : ratio < 0.33D ? 2 : ratio < 0.66D ? 3 : 4;
        return Math.max(1, baseSeconds) * 20L * factor;
    }

    // Free pursuit slots of a mind: the cap minus its live pursuers.
    static int freeSlots(int maxUnits, int active) {
        // A negative count is treated as 0, and an overfull mind gets 0 slots rather than a
        // negative number: a cap of 4 with 5 active gives 0.
        return Math.max(0, maxUnits - Math.max(0, active));
    }

    // One wave filling the mind's free pursuit slots around the player; it stops when nutrients run short.
    static int pursue(ServerPlayer player, UUID mindId) {
        ServerLevel level = player.serverLevel();
        MinecraftServer server = player.server;
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        // No wave for dead, creative or spectator players, or while the mind is ready or further
        // on, dormant, hibernating, or has no entity on the server.
        if (!player.isAlive() || player.isCreative() || player.isSpectator()
                || hive.getMetaState(mindId) >= MetamorphosisManager.STATE_READY || hive.isMindGirlDormant(mindId)
                || level.getGameTime() < hive.getHibernationUntil(mindId)
                || MindIdentityManager.findMindEntity(server, mindId) == null) return 0;
        List<? extends String> pool = HiveConfig.PROTO_PURSUIT_UNITS.get();
        int active = 0;
        for (Entity entity : level.getAllEntities()) {
            if (entity.isAlive() && entity.getTags().contains(PURSUIT_TAG) && MindAffiliationManager.isAffiliatedWith(entity, mindId)) active++;
        }
        // An empty unit pool gives no slots; otherwise the live tagged pursuers of this mind in
        // the player's level use up part of the cap.
        int slots = pool.isEmpty() ? 0 : freeSlots(HiveConfig.PROTO_PURSUIT_MAX_UNITS.get(), active);
        int spawned = 0;
        for (int i = 0; i < slots; i++) {
            // Each slot picks from the pool at random, so the same unit type can repeat.
            String id = SporeEntityCatalog.fuzzyMatchId(pool.get(level.getRandom().nextInt(pool.size())));
            ResourceLocation key = ResourceLocation.tryParse(id);
            EntityType<?> type = key == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(key).orElse(null);
            // Ids that fail to parse, are not registered or do not create a Mob skip the slot
            // without charging anything.
            if (type == null || !(type.create(level) instanceof Mob mob)) continue;
            int cost = UnitNutrientCostService.cost(id);
            // The first unit the mind cannot afford ends the wave; units already spawned stay.
            if (!hive.tryDeductMindInfectionPoints(mindId, cost)) break;
            // Units are spread evenly on a circle of radius 8, rotated by the player's yaw: with 4
            // slots they sit at yaw plus 0°, 90°, 180° and 270°.
            double angle = Math.PI * 2.0D * i / slots + player.getYRot() * Math.PI / 180.0D;
            double x = player.getX() + Math.cos(angle) * 8.0D;
            double z = player.getZ() + Math.sin(angle) * 8.0D;
            // Spawn height is the column's surface ignoring leaves, and never below one block
            // above the minimum build height.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            mob.moveTo(x, Math.max(level.getMinBuildHeight() + 1, y), z, player.getYRot() + 180.0F, 0.0F);
            MindAffiliationManager.markDeployed(mob, mindId);
            mob.addTag(PURSUIT_TAG);
            mob.setTarget(player);
            if (level.addFreshEntity(mob)) {
                spawned++;
            } else {
                // If the level refuses the entity, its cost is put back into the mind's points.
                hive.setMindInfectionPoints(mindId, hive.getMindInfectionPoints(mindId) + cost);
            }
        }
        if (spawned > 0) {
            // The overlay message names the mind and the number of units, and is only shown when
            // at least one unit spawned.
            player.displayClientMessage(Component.translatable("spore_ai.pursuit.started",
                    MindIdentityManager.getContextualDisplayName(server, mindId, true), spawned)
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
        }
        return spawned;
    }
}
