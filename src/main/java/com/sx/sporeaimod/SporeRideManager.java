/*
 * Lets a player ride a mind-affiliated calamity mob and drives it from the server.
 * onEntityInteract starts a ride, records vehicle id to rider id in SERVER_RIDERS and sends
 * SyncMountPayload, whose client handling is handleClientMountSync filling CLIENT_RIDERS. On each
 * server tick onEntityTick steers the mob from the rider's input, or ends the ride once the
 * recorded rider is no longer its first passenger. onMount blocks sneak dismounts, and end()
 * clears a vehicle's entries and sends the unmount sync. useMountedSkill deals a melee hit, with a
 * cooldown, to the nearest non-allied target in the look direction.
 */
package com.sx.sporeaimod;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

// 骑乘友军灾厄：好感度达到保护阈值后空手右击上马；骑手转向与前后左右由服务端代为驾驶，
// 空中/水中坐骑空格上升、潜行下降，两键同时按下才下马；J 键让坐骑对准星方向的目标使出攻击。
@EventBusSubscriber(modid = "spore_ai")
public final class SporeRideManager {
    /**
     * Forty ticks is two seconds at the normal 20 ticks per second; SKILL_READY_AT stores the game
     * time at which a vehicle's next skill may fire.
     */
    private static final int SKILL_COOLDOWN_TICKS = 40;
    /**
     * Radius in blocks by which the mob's box is inflated to find targets; the aim cone is checked
     * separately.
     */
    private static final double SKILL_RANGE = 16.0D;
    // 载具实体 id -> 骑手实体 id；服务端与客户端各一份
    private static final Map<Integer, Integer> SERVER_RIDERS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> CLIENT_RIDERS = new ConcurrentHashMap<>();
    private static final Map<Integer, Long> SKILL_READY_AT = new ConcurrentHashMap<>();
    /**
     * Cached by isJumping after the first successful lookup; if the lookup fails it stays null and
     * is tried again on the next call.
     */
    private static Field jumpingField;

    private SporeRideManager() {
    }

    public static boolean isManualRider(Entity vehicle, Player player) {
        // The player must also be riding this vehicle right now, so a stale map entry alone does
        // not count.
        if (vehicle == null || player == null || player.getVehicle() != vehicle) return false;
        Map<Integer, Integer> riders = vehicle.level().isClientSide ? CLIENT_RIDERS : SERVER_RIDERS;
        // Comparing through equals turns a missing entry (null) into false without unboxing.
        return Integer.valueOf(player.getId()).equals(riders.get(vehicle.getId()));
    }

    public static void handleClientMountSync(int vehicleId, int riderId, boolean mounted) {
        // When mounted is false, remove(key, value) deletes the entry only if it still maps to
        // this rider, so a late unmount for an earlier rider leaves a newer mapping alone.
        if (mounted) CLIENT_RIDERS.put(vehicleId, riderId);
        else CLIENT_RIDERS.remove(vehicleId, riderId);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only a server player clicking with an empty main hand on a Mob of a known calamity type
        // gets past this, and only when mounts are enabled, the player is not riding and the mob
        // has no passenger.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getEntity() instanceof ServerPlayer player)
                || !(event.getTarget() instanceof Mob vehicle) || !player.getMainHandItem().isEmpty()
                || !HiveConfig.ENABLE_SPORE_MOUNTS.get() || player.isPassenger() || vehicle.isVehicle()
                || !CalamityDeploymentService.isKnownCalamityId(BuiltInRegistries.ENTITY_TYPE.getKey(vehicle.getType()).toString())) return;
        UUID mindId = MindAffiliationManager.getAffiliatedMindId(vehicle);
        // Unaffiliated mobs fall through to their normal interaction.
        if (mindId == null) return;
        // From here on the click is consumed even if the bond check fails, so the mob's own
        // interaction does not run.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!HivemindAIController.hasProtectiveBond(player, mindId)) {
            player.displayClientMessage(Component.translatable("spore_ai.mount.untrusted"), true);
        } else if (player.startRiding(vehicle, true)) {
            SERVER_RIDERS.put(vehicle.getId(), player.getId());
            PacketDistributor.sendToPlayer(player, new Sporeai.SyncMountPayload(vehicle.getId(), player.getId(), true));
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity vehicle = event.getEntity();
        Integer riderId = vehicle.level().isClientSide ? null : SERVER_RIDERS.get(vehicle.getId());
        if (riderId == null) return;
        // The ride goes on only while the recorded rider is the first passenger of a Mob; in any
        // other state the entry is cleared.
        if (vehicle instanceof Mob mob && vehicle.getFirstPassenger() instanceof ServerPlayer rider && rider.getId() == riderId) {
            steer(mob, rider);
        } else {
            // The rider is looked up in the vehicle's level; if it is not found there, no unmount
            // packet is sent.
            end(vehicle.getId(), vehicle.level().getEntity(riderId));
        }
    }

    // 原版潜行即下马；手动坐骑上潜行是下降，只有空格与潜行同时按下（或骑手/坐骑死亡）才放行
    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        Entity vehicle = event.getEntityBeingMounted();
        if (!event.isDismounting() || vehicle == null || vehicle.level().isClientSide
                || !(event.getEntityMounting() instanceof ServerPlayer rider) || !isManualRider(vehicle, rider)) return;
        // Cancelled only for a live rider on a live mount who is sneaking without jump held; space
        // plus sneak, a death, or a dismount without sneaking ends the ride.
        if (rider.isAlive() && vehicle.isAlive() && rider.isShiftKeyDown() && !isJumping(rider)) {
            event.setCanceled(true);
        } else {
            end(vehicle.getId(), rider);
        }
    }

    private static void steer(Mob mob, ServerPlayer rider) {
        boolean up = isJumping(rider), down = rider.isShiftKeyDown();
        if (up && down) {
            // stopRiding fires the dismount event, where onMount sees jump held and calls end().
            rider.stopRiding();
            return;
        }
        // Stopping navigation and clearing the target on every tick keeps the mob's own AI from
        // pulling against the rider's input.
        mob.getNavigation().stop();
        mob.setTarget(null);
        float yaw = rider.getYRot();
        mob.setYRot(yaw);
        mob.setYBodyRot(yaw);
        mob.setYHeadRot(yaw);
        double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // The rider's forward (zza) and strafe (xxa) inputs are scaled by the mob's movement speed
        // attribute, so faster mobs ride faster.
        double forward = rider.zza * speed, strafe = rider.xxa * speed;
        double sin = Math.sin(Math.toRadians(yaw)), cos = Math.cos(Math.toRadians(yaw));
        boolean free = mob.isNoGravity() || mob.isInWater();
        // Mounts that fly or swim get +0.4 or -0.4 from space or sneak and hover otherwise. Ground
        // mounts jump with 0.5 only when on the ground, and otherwise keep their vertical speed so
        // gravity still applies.
        double vertical = free ? (up ? 0.4D : down ? -0.4D : 0.0D)
                : up && mob.onGround() ? 0.5D : mob.getDeltaMovement().y;
        // Rotates input by yaw into world x/z. At yaw 0 with forward 1 and speed 0.3 the motion is
        // (0, vertical, 0.3), which is +z.
        mob.setDeltaMovement(strafe * cos - forward * sin, vertical, forward * cos + strafe * sin);
    }

    public static void useMountedSkill(ServerPlayer player, int vehicleId) {
        Entity vehicle = player.level().getEntity(vehicleId);
        // Silently skipped when skills are disabled, when the id is not a Mob in the player's
        // level, or when the player is not its manual rider.
        if (!HiveConfig.ENABLE_MOUNT_SKILLS.get() || !(vehicle instanceof Mob mob) || !isManualRider(vehicle, player)) return;
        long now = player.level().getGameTime();
        // A vehicle with no entry is ready, because the default is 0.
        if (now < SKILL_READY_AT.getOrDefault(vehicleId, 0L)) return;
        UUID mindId = MindAffiliationManager.getAffiliatedMindId(mob);
        Vec3 eye = player.getEyePosition(), look = player.getViewVector(1.0F);
        // Targets must be alive, not the player or the mount, not affiliated with the mount's
        // mind, and inside a cone where the dot product of the look vector and the direction to
        // the target's box centre exceeds 0.9, about 26 degrees off the aim line. The target
        // nearest the player wins.
        LivingEntity target = player.level().getEntitiesOfClass(LivingEntity.class, mob.getBoundingBox().inflate(SKILL_RANGE),
                        e -> e != player && e != mob && e.isAlive() && !MindAffiliationManager.isAffiliatedWith(e, mindId)
                                && look.dot(e.getBoundingBox().getCenter().subtract(eye).normalize()) > 0.9D)
                .stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
        // A skill that finds no target costs no cooldown.
        if (target == null) return;
        SKILL_READY_AT.put(vehicleId, now + SKILL_COOLDOWN_TICKS);
        AttributeInstance attack = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        mob.swing(InteractionHand.MAIN_HAND);
        // Damage is the mob's attack-damage attribute, or 6 when the mob has none.
        target.hurt(mob.damageSources().mobAttack(mob), attack == null ? 6.0F : (float) attack.getValue());
        if ("spore:sieger".equals(BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString())) {
            // Only sieger mounts send the animation packet, to every player tracking the mob.
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(mob, new SiegerAnimationPayloads.Attack(vehicleId));
        }
    }

    /**
     * Forgets the rider and the cooldown for the vehicle; the client is told only when the rider
     * is still a server player.
     */
    private static void end(int vehicleId, Entity rider) {
        SERVER_RIDERS.remove(vehicleId);
        SKILL_READY_AT.remove(vehicleId);
        if (rider instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new Sporeai.SyncMountPayload(vehicleId, player.getId(), false));
        }
    }

    // 服务端没有公开读取跳跃键的方法：读 LivingEntity.jumping（NeoForge 运行时使用 Mojang 名）
    private static boolean isJumping(LivingEntity entity) {
        try {
            if (jumpingField == null) {
                Field field = LivingEntity.class.getDeclaredField("jumping");
                field.setAccessible(true);
                jumpingField = field;
            }
            return jumpingField.getBoolean(entity);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflection failure reads as not jumping, so ascending and space-plus-sneak
            // dismount stop working but riding still does.
            return false;
        }
    }
}
