/*
 * Reacts when a living server player, not in creative or spectator mode, damages a humanoid mind
 * or a "spore:proto" mob; the damage event is not cancelled. It skips minds that are hibernating
 * or dormant, humanoid minds when the hostility config is off, and humanoid minds the player has a
 * protective bond with. A 40-tick cooldown applies to each pair of mind and player. A humanoid
 * mind answers with up to two guards paid from its infection points, and a proto passes the player
 * to ProtoHostilePursuitService.
 */
package com.sx.sporeaimod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class SporeProvocationProtection {
    /**
     * Maps "mindId:playerUUID" to the game time of the last accepted trigger, and is shared by
     * every level in this server process.
     */
    private static final Map<String, Long> LAST_TRIGGER = new HashMap<>();
    private static final long COOLDOWN_TICKS = 40L;

    private SporeProvocationProtection() {}

    @SubscribeEvent
    public static void onHiveMindAttacked(LivingIncomingDamageEvent event) {
        Entity victim = event.getEntity();
        // The source's entity is the responsible entity, so a player's projectiles also count.
        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof ServerPlayer player)) return;
        if (!isMindTarget(victim)) return;
        if (!player.isAlive() || player.isCreative() || player.isSpectator()) return;
        // A null config entry leaves humanoid minds able to react.
        if (victim instanceof HumanoidMindEntity && HiveConfig.MIND_GIRL_HOSTILE_BELOW_THRESHOLD != null
                && !HiveConfig.MIND_GIRL_HOSTILE_BELOW_THRESHOLD.get()) return;

        UUID mindId = MindIdentityManager.ensureMindId(victim);
        // Mind state is always read from overworld data, whichever dimension the player is in.
        HiveWorldData worldData = HiveWorldData.get(player.serverLevel().getServer().overworld());
        if (player.serverLevel().getGameTime() < worldData.getHibernationUntil(mindId)) return;
        if (worldData.isMindGirlDormant(mindId)) return;

        if (victim instanceof HumanoidMindEntity && HivemindAIController.hasProtectiveBond(player, mindId)) return;

        long now = player.serverLevel().getGameTime();
        String cooldownKey = mindId + ":" + player.getUUID();
        // The default makes a first hit pass (40 is not below 40); after a trigger at tick 100, a
        // hit at 139 is skipped and one at 140 passes.
        long last = LAST_TRIGGER.getOrDefault(cooldownKey, now - COOLDOWN_TICKS);
        if (now - last < COOLDOWN_TICKS) return;
        // The time is stored before any spawning, so the cooldown starts even if no guard appears.
        LAST_TRIGGER.put(cooldownKey, now);

        if (victim instanceof HumanoidMindEntity) {
            deployMindGirlProvocationGuards(player, mindId);
            return;
        }

        ProtoHostilePursuitService.requestProvocation(player, mindId);
    }

    /**
     * 在玩家前后各生成一个护卫并锁定该玩家，费用从心智感染点扣除；点数不足则停止，生成失败则退还。
     */
    private static void deployMindGirlProvocationGuards(ServerPlayer player, UUID mindId) {
        ServerLevel level = player.serverLevel();
        HiveWorldData hive = HiveWorldData.get(level.getServer().overworld());
        int guardCount = 2;
        String[] units = {"spore:vanguard", "spore:knight", "spore:scamper"};
        int spawned = 0;
        // Types are tried in order and a failed type does not count, so if the first cannot be
        // created the next two fill both slots.
        for (String raw : units) {
            if (spawned >= guardCount) break;
            int cost = UnitNutrientCostService.cost(raw);
            ResourceLocation id = ResourceLocation.tryParse(raw);
            if (id == null) continue;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            if (type == null) continue;
            Entity entity = type.create(level);
            if (!(entity instanceof Mob mob)) continue;
            // Slot 0 uses the player's facing and slot 1 the opposite; at yaw 0 the guards land 4
            // blocks toward +z and −z.
            double angle = (spawned == 0 ? 0.0 : Math.PI) + player.getYRot() * Math.PI / 180.0;
            double x = player.getX() - Math.sin(angle) * 4.0;
            double z = player.getZ() + Math.cos(angle) * 4.0;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
            // The y is raised to at least one above the minimum build height.
            mob.moveTo(x, Math.max(level.getMinBuildHeight() + 1, y), z, player.getYRot() + 180.0f, 0.0f);
            // Points are spent before the entity joins the world; a shortfall discards this guard
            // and stops the loop, so no cheaper later type is tried.
            if (!hive.tryDeductMindInfectionPoints(mindId, cost)) {
                entity.discard();
                break;
            }
            MindAffiliationManager.markDeployed(mob, mindId);
            mob.addTag("spore_provocation_guard");
            mob.setTarget(player);
            if (level.addFreshEntity(mob)) {
                spawned++;
            } else {
                // A rejected add refunds the cost by writing it back onto the current balance.
                hive.setMindInfectionPoints(mindId, hive.getMindInfectionPoints(mindId) + cost);
                mob.discard();
            }
        }
        if (spawned > 0) {
            String name = MindIdentityManager.getContextualDisplayName(player.server, mindId, true);
            // The true flag shows the warning on the action bar, and only when at least one guard
            // spawned.
            player.displayClientMessage(
                    Component.translatable("spore_ai.text.f78bf3c5a662", name).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    true);
        }
    }

    private static boolean isMindTarget(Entity victim) {
        if (victim instanceof HumanoidMindEntity) return true;
        if (victim instanceof Mob mob) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
            // Proto mobs are recognised by their registry id string.
            return id != null && "spore:proto".equals(id.toString());
        }
        return false;
    }
}
