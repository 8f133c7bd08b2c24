/*
 * Runs an admin command that rebuilds a mind's Proto core entity. It resolves the token to a mind
 * id and reads that mind's flags from the two overworld data stores. It refuses unless the
 * recovery rules allow the rebuild or the mind is an interrupted cocoon. It takes a position from
 * the native recovery record or the last known location, then checks the dimension, chunk loading
 * and the cocoon shell. It creates a Proto tagged with the mind id, and the world-data updates go
 * in the callback handed to completeAfterInsertion with the insertion. Each failure sends a
 * message and returns 0; success returns 1.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Admin command that rebuilds a mind's Proto core from its recorded recovery
 * state or last known location.
 */
public final class MindEmergencyRecoveryService {
    private MindEmergencyRecoveryService() {
    }

    public static int recover(CommandSourceStack source, String token) {
        // The permission check comes before any lookup, so callers below level 2 learn nothing
        // about the mind.
        if (!source.hasPermission(2)) {
            return fail(source, "需要管理员权限（等级 2）。");
        }
        MinecraftServer server = source.getServer();
        MindCommandResolver.Resolution resolution = MindCommandResolver.resolve(server, token);
        if (!resolution.found()) {
            return fail(source, resolution.status() == MindCommandResolver.Status.AMBIGUOUS
                    ? "心智名称不唯一，请指定完整 MindId。" : "未找到指定心智，请指定已有心智的 MindId 或名称。");
        }
        UUID mindId = resolution.mindId();
        HiveWorldData data = HiveWorldData.get(server.overworld());
        MultiMindWorldData multiData = MultiMindWorldData.get(server.overworld());
        boolean known = data.getKnownMindIds().contains(mindId);
        boolean archived = multiData.isArchived(mindId);
        boolean permanentlyDead = data.isPermanentlyDead(mindId);
        boolean transformedOrHumanoid = data.getMetaState(mindId) != MetamorphosisManager.STATE_NONE;
        // Meta state 3 marks a cocoon whose hatching was interrupted.
        boolean cocoon = data.getMetaState(mindId) == MetamorphosisManager.STATE_HATCHING;
        boolean liveBody = hasLiveCore(server, mindId);
        boolean nativeRecovery = data.isNativeRecoveryActive(mindId);
        // A negative respawn tick means no respawn is scheduled.
        boolean scheduled = data.getRespawnAt(mindId) >= 0L;
        // The second clause admits a known, unarchived, not permanently dead cocoon with no live
        // core, whatever mayRecover decides.
        if (!MindEmergencyRecoveryRules.mayRecover(
                known, archived, permanentlyDead, transformedOrHumanoid, liveBody,
                nativeRecovery, scheduled)
                && !(known && !archived && !permanentlyDead && cocoon && !liveBody)) {
            // The reasons are checked in this order, so an archived mind reports archiving even if
            // other flags are also set; anything unmatched falls to the final "no recovery
            // transaction" message.
            if (archived) {
                return fail(source, "该心智已归档，不能使用应急恢复。");
            }
            if (permanentlyDead) {
                return fail(source, "该心智已永久死亡，不能使用应急恢复。");
            }
            if (transformedOrHumanoid) {
                return fail(source, "该心智处于转化或人形状态，不能重建 Proto。");
            }
            if (liveBody) {
                return fail(source, "该心智已有存活核心，无需重复恢复。");
            }
            return fail(source, "该心智当前没有恢复事务；未加载本身不代表死亡。");
        }
        // The mind cap is checked before any entity is built, so a refusal here changes nothing.
        if (HiveBrain.INSTANCE.countMindEntities(server) >= HiveConfig.MAX_MIND_COUNT.get()) {
            return fail(source, "已达到当前世界的心智数量上限，原恢复状态已保留。");
        }
        // A cocoon never uses the native recovery origin; it, or a native record lacking either
        // value, falls back to the last known location.
        BlockPos preferredPosition = nativeRecovery && !cocoon ? data.getNativeRecoveryOrigin(mindId) : null;
        String dimension = nativeRecovery && !cocoon ? data.getNativeRecoveryDimension(mindId) : null;
        if (preferredPosition == null || dimension == null) {
            HiveWorldData.MindLocation remembered = data.getLastKnownMindLocation(mindId);
            if (remembered == null) {
                return fail(source, "该心智没有可用的原生恢复位置或历史位置。");
            }
            preferredPosition = new BlockPos(remembered.x(), remembered.y(), remembered.z());
            dimension = remembered.dimension();
        }
        // tryParse yields null for a malformed id, and that is reported the same way as an unknown
        // dimension.
        ResourceLocation dimensionId = ResourceLocation.tryParse(dimension);
        ServerLevel level = dimensionId == null ? null : server.getLevel(
                ResourceKey.create(Registries.DIMENSION, dimensionId));
        if (level == null) {
            return fail(source, "该心智记录的维度当前不可用。");
        }
        if (!spawnSearchLoaded(level, preferredPosition)) {
            return fail(source, "恢复位置周围区块尚未加载，请先前往该心智记录的位置再重试。");
        }
        if (cocoon) {
            Entity shell = findCocoon(server, data.getCocoonEntityId(mindId));
            // A missing shell counts as verified; only a shell found with a different mind id
            // fails verification.
            boolean verifiedShell = shell == null || mindId.equals(MindIdentityManager.peekMindId(shell));
            // The two literal true arguments stand for the cocoon flag and the hatching state,
            // which always hold inside this branch.
            if (!MindCocoonRecoveryRules.canRebuild(
                    known, archived, permanentlyDead, true, liveBody,
                    true, shell != null, shell != null && shell.isAlive(), verifiedShell)) {
                return fail(source, Component.translatable(verifiedShell
                        ? "spore_ai.recovery.cocoon_alive"
                        : "spore_ai.recovery.cocoon_identity_mismatch"));
            }
        }
        BlockPos spawnPos = HiveBrain.INSTANCE.findSafeSpawnPosition(level, preferredPosition);
        if (spawnPos == null) {
            return fail(source, "恢复位置周围没有安全的核心生成位置。");
        }
        ResourceLocation protoId = ResourceLocation.tryParse("spore:proto");
        if (protoId == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(protoId)) {
            return fail(source, "当前未注册 Spore Proto 实体，无法恢复。");
        }
        // A null or non-Mob result is rejected by the instanceof test below.
        Entity created = BuiltInRegistries.ENTITY_TYPE.get(protoId).create(level);
        if (!(created instanceof Mob proto)) {
            return fail(source, "无法创建 Spore Proto 实体。");
        }
        // The id and position are set before insertion, so the entity enters the world already
        // tagged and placed at the block centre.
        MindIdentityManager.setMindId(proto, mindId);
        proto.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0f, 0.0f);
        // The generation is read before the callback runs, so retire receives the value current
        // when the rebuild began.
        UUID recoveryGeneration = data.getNativeRecoveryGeneration(mindId);
        boolean published = MindEmergencyRecoveryRules.completeAfterInsertion(() -> level.addFreshEntity(proto), () -> {
            if (cocoon) {
                data.setMetaState(mindId, MetamorphosisManager.STATE_NONE);
                data.setCocoonEntityId(mindId, null);
                data.setCocoonHatchTick(mindId, -1L);
                // Only a mind still at FIRST_COCOON drops to CORE_ONLY; any other body stage is
                // kept.
                if (data.getBodyStage(mindId) == MindBodyStage.FIRST_COCOON) {
                    data.setBodyStage(mindId, MindBodyStage.CORE_ONLY);
                }
            }
            // A native recovery is closed out; otherwise the proto is registered as a respawn, for
            // example when only a respawn was scheduled.
            if (nativeRecovery) {
                data.completeNativeRecovery(mindId, proto);
            } else {
                data.registerRespawnedProto(mindId, proto);
            }
            data.rememberMindLocation(mindId, proto);
            MindEmergencyRecoveryFence.retire(server, mindId, recoveryGeneration);
        });
        if (!published) {
            return fail(source, "核心加入世界失败；原恢复状态已保留，可重试。");
        }
        source.sendSuccess(() -> Component.translatable(
                cocoon ? "spore_ai.recovery.cocoon_restored" : "spore_ai.text.4db3082dd3af",
                data.getMindName(mindId)), true);
        return 1;
    }

    /**
     * Searches every level and returns the first entity with the cocoon id; a null id returns null
     * without searching.
     */
    private static Entity findCocoon(MinecraftServer server, UUID cocoonId) {
        if (cocoonId == null) {
            return null;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Entity candidate = level.getEntity(cocoonId);
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Scans every entity in every level, so cost grows with the total entity count; a live hive
     * tumor carrying the same mind id does not count as a core.
     */
    private static boolean hasLiveCore(MinecraftServer server, UUID mindId) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity.isAlive()
                        && MindIdentityManager.isMindEntity(entity)
                        && !MindIdentityManager.isHiveTumor(entity)
                        && mindId.equals(MindIdentityManager.peekMindId(entity))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Covers the chunks within 16 blocks of the centre on X and Z, always three per axis: x = 5
     * gives floorDiv(-11, 16) = -1 through floorDiv(21, 16) = 1, and x = 16 gives 0 through 2, so
     * nine chunks are tested.
     */
    private static boolean spawnSearchLoaded(ServerLevel level, BlockPos center) {
        int minChunkX = Math.floorDiv(center.getX() - 16, 16);
        int maxChunkX = Math.floorDiv(center.getX() + 16, 16);
        int minChunkZ = Math.floorDiv(center.getZ() - 16, 16);
        int maxChunkZ = Math.floorDiv(center.getZ() + 16, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // The probe uses each chunk's corner block at the centre's height; one unloaded
                // chunk fails the whole check.
                if (!level.hasChunkAt(new BlockPos(chunkX * 16, center.getY(), chunkZ * 16))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Both overloads return 0 as the command result, so callers can return the fail call directly.
     */
    private static int fail(CommandSourceStack source, String message) {
        source.sendFailure(Component.literal(message));
        return 0;
    }

    private static int fail(CommandSourceStack source, Component message) {
        source.sendFailure(message);
        return 0;
    }
}
