/*
 * Gives entities a mind UUID stored in their persistent data, registers it with the hive world
 * data, and works out which mind a player is bound to. Every binding check goes through bindable,
 * which needs a known mind that is not archived and not permanently dead. resolveActiveMind, bind
 * and findMentionedMind read HiveWorldData and MultiMindWorldData from the overworld, and
 * bindNearest reads them from the player's level. Helper mobs carry a tag plus mind and owner
 * UUIDs in their persistent data, and the helper getters read those UUIDs only while the tag is
 * present.
 */
package com.sx.sporeaimod;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class MindIdentityManager {
    /**
     * Persistent-data key holding the body's mind UUID; peekMindId only reads it, while
     * ensureMindId and setMindId write it.
     */
    public static final String MIND_ID_KEY = "SporeAIMindId";
    public static final String HELPER_TAG = "spore_helper";
    public static final String HELPER_MIND_KEY = "SporeAIHelperMind";
    public static final String HELPER_OWNER_KEY = "SporeAIHelperOwner";
    // Set on the tumour body that regrows a core during native tumour recovery
    public static final String HIVE_TUMOR_TAG = "spore_ai_hive_tumor";
    private static final String FALLBACK_NAME = "未知心智";

    private MindIdentityManager() {
    }

    /**
     * Returns null both for a null entity and for an entity without a mind id yet; it never
     * creates one.
     */
    public static UUID peekMindId(Entity entity) {
        if (entity == null) return null;
        CompoundTag data = entity.getPersistentData();
        return data.hasUUID(MIND_ID_KEY) ? data.getUUID(MIND_ID_KEY) : null;
    }

    /**
     * Repeat calls return the same id: a stored id is returned as it is, otherwise a random UUID
     * is written first and then registered. An existing id is still passed to register so that the
     * hive data of the body's level records it, with created set to false so the human-form start
     * is not applied again.
     */
    public static UUID ensureMindId(Entity entity) {
        if (entity == null) return null;
        UUID mindId = peekMindId(entity);
        if (mindId != null) {
            register(entity, mindId, false);
            return mindId;
        }
        mindId = UUID.randomUUID();
        entity.getPersistentData().putUUID(MIND_ID_KEY, mindId);
        register(entity, mindId, true);
        return mindId;
    }

    /**
     * Overwrites any stored id without checking it; a null entity or a null id leaves the entity
     * untouched.
     */
    public static void setMindId(Entity entity, UUID mindId) {
        if (entity == null || mindId == null) return;
        entity.getPersistentData().putUUID(MIND_ID_KEY, mindId);
        register(entity, mindId, false);
    }

    private static void register(Entity entity, UUID mindId, boolean created) {
        // Non-server levels are skipped, so nothing is registered on the client.
        if (!(entity.level() instanceof ServerLevel level)) return;
        HiveWorldData hive = HiveWorldData.get(level);
        // When registerMind reports false, the human-form default below is not applied even for a
        // new body.
        if (!hive.registerMind(mindId)) return;
        // A body born as a mind girl starts in human form
        if (created && entity instanceof HumanoidMindEntity) hive.setMetaState(mindId, MetamorphosisManager.STATE_HUMAN);
    }

    /**
     * An entity counts as a mind body if it is a HumanoidMindEntity, a hive tumour that carries a
     * mind id, or an entity whose registered type key is spore:proto. The instanceof test is false
     * for null, so the null check after it still guards every other path.
     */
    public static boolean isMindEntity(Entity entity) {
        if (entity instanceof HumanoidMindEntity) return true;
        if (entity == null) return false;
        if (isHiveTumor(entity)) return peekMindId(entity) != null;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && "spore:proto".equals(id.toString());
    }

    public static boolean isHiveTumor(Entity entity) {
        return entity != null && entity.getTags().contains(HIVE_TUMOR_TAG);
    }

    /** The live body of a mind in any loaded level; a regrowing tumour only when no other body exists. */
    public static Entity findMindEntity(MinecraftServer server, UUID mindId) {
        if (server == null || mindId == null) return null;
        Entity tumor = null;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                // An entity must be live, carry this exact mind id and pass isMindEntity; a tagged
                // tumour without an id never matches, because the id comparison fails first.
                if (entity.isRemoved() || !mindId.equals(peekMindId(entity)) || !isMindEntity(entity)) continue;
                // A non-tumour body is returned at once, even if a tumour was seen earlier; only
                // the first tumour found across all levels is kept as the fallback.
                if (!isHiveTumor(entity)) return entity;
                if (tumor == null) tumor = entity;
            }
        }
        return tumor;
    }

    /**
     * Null ids fail here, so callers can pass an unset binding straight in.
     */
    private static boolean bindable(HiveWorldData hive, MultiMindWorldData multi, UUID mindId) {
        return mindId != null && hive.getKnownMindIds().contains(mindId)
                && !multi.isArchived(mindId) && !hive.isPermanentlyDead(mindId);
    }

    /** The player's active mind; without a valid binding, the mind the player is favoured by or the only living mind. */
    public static UUID resolveActiveMind(ServerPlayer player) {
        if (player == null) return null;
        ServerLevel overworld = player.server.overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        MultiMindWorldData multi = MultiMindWorldData.get(overworld);
        // A player marked disconnected gets no mind at all, not even the fallback; bind clears
        // that mark.
        if (multi.isPlayerDisconnected(player.getUUID())) return null;
        UUID bound = hive.getActiveMind(player.getUUID());
        // A stored binding is used only while it still passes bindable; an archived or permanently
        // dead bound mind falls through to the search below.
        if (bindable(hive, multi, bound)) return bound;
        UUID favoured = null;
        UUID only = null;
        int living = 0;
        // favoured is the first favouring mind in known-id order; only ends up as the last
        // bindable mind seen, which matters only when exactly one is counted.
        for (UUID mindId : hive.getKnownMindIds()) {
            if (!bindable(hive, multi, mindId)) continue;
            living++;
            only = mindId;
            if (favoured == null && player.getUUID().equals(hive.getFavoredPlayer(mindId))) favoured = mindId;
        }
        // A favoured mind beats the sole-mind rule. With A and B alive and B favouring the player,
        // B is chosen. With only A alive, A is chosen. With A and B alive and neither favouring
        // the player, the result is null and nothing is stored.
        UUID fallback = favoured != null ? favoured : living == 1 ? only : null;
        // The fallback is saved as the new binding, so later calls return it through the bound
        // check without scanning again.
        if (fallback != null) hive.setActiveMind(player.getUUID(), fallback);
        return fallback;
    }

    /**
     * A mind that fails bindable is rejected and the old binding stays in place; success also
     * clears the disconnected mark.
     */
    public static boolean bind(ServerPlayer player, UUID mindId) {
        if (player == null) return false;
        ServerLevel overworld = player.server.overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        MultiMindWorldData multi = MultiMindWorldData.get(overworld);
        if (!bindable(hive, multi, mindId)) return false;
        hive.setActiveMind(player.getUUID(), mindId);
        multi.clearPlayerDisconnected(player.getUUID());
        return true;
    }

    /**
     * Searches only the player's current level and skips tumours, binding the closest live mind
     * body whose id passes bindable.
     */
    public static UUID bindNearest(ServerPlayer player) {
        if (player == null) return null;
        HiveWorldData hive = HiveWorldData.get(player.serverLevel());
        MultiMindWorldData multi = MultiMindWorldData.get(player.serverLevel());
        UUID nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : player.serverLevel().getAllEntities()) {
            if (!entity.isAlive() || !isMindEntity(entity) || isHiveTumor(entity)) continue;
            double distance = entity.distanceToSqr(player);
            // The distance test runs before ensureMindId, so ids are created only for bodies
            // closer than the best match so far; such a body gets an id written even if bindable
            // then rejects it.
            if (distance >= best) continue;
            UUID mindId = ensureMindId(entity);
            if (!bindable(hive, multi, mindId)) continue;
            nearest = mindId;
            best = distance;
        }
        // bind repeats the bindable check against the overworld's data, and the result is null if
        // that check fails.
        return nearest != null && bind(player, nearest) ? nearest : null;
    }

    public static UUID findMindByQuery(MinecraftServer server, String query) {
        MindCommandResolver.Resolution resolution = MindCommandResolver.resolve(server, query);
        return resolution.found() ? resolution.mindId() : null;
    }

    /** The one living mind named in a chat line by its given name or #shortId; null when none or several. */
    public static UUID findMentionedMind(MinecraftServer server, String text) {
        if (server == null || text == null || text.isBlank()) return null;
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(server.overworld());
        String lower = text.toLowerCase(Locale.ROOT);
        UUID match = null;
        for (UUID mindId : hive.getKnownMindIds()) {
            if (!bindable(hive, multi, mindId)) continue;
            String name = hive.getMindName(mindId);
            // Names match case-insensitively as substrings, so a name inside a longer word also
            // counts; a mind still carrying DEFAULT_MIND_NAME can be found only through #shortId.
            boolean named = !name.equals(HiveWorldData.DEFAULT_MIND_NAME) && lower.contains(name.toLowerCase(Locale.ROOT));
            if (!named && !lower.contains("#" + shortId(mindId))) continue;
            // A second mentioned mind makes the lookup ambiguous and returns null at once.
            if (match != null) return null;
            match = mindId;
        }
        return match;
    }

    /**
     * The first eight characters of the UUID string, which is the hex group before the first dash;
     * null gives an empty string.
     */
    public static String shortId(UUID mindId) {
        return mindId == null ? "" : mindId.toString().substring(0, 8);
    }

    public static String getDisplayName(MinecraftServer server, UUID mindId) {
        if (server == null || mindId == null) return FALLBACK_NAME;
        return HiveWorldData.get(server.overworld()).getMindName(mindId);
    }

    /** Like getDisplayName, but an unnamed mind in human form is called a mind girl when bodyTitle is set. */
    public static String getContextualDisplayName(MinecraftServer server, UUID mindId, boolean bodyTitle) {
        String name = getDisplayName(server, mindId);
        // Only a default-named mind gets the body title; a custom name is returned unchanged.
        if (!bodyTitle || !name.equals(HiveWorldData.DEFAULT_MIND_NAME)) return name;
        return HiveWorldData.get(server.overworld()).getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN ? "心智娘" : name;
    }

    /**
     * Ties the mob to the owner's active mind as resolveActiveMind sees it, which may store a
     * fallback binding as a side effect; when no mind resolves, only the tag and the owner are
     * recorded.
     */
    public static void markHelper(Mob mob, ServerPlayer owner) {
        if (mob == null || owner == null) return;
        markHelperForMind(mob, resolveActiveMind(owner), owner.getUUID());
    }

    /**
     * A null UUID is simply not written, and a key written by an earlier mark is not removed.
     */
    public static void markHelperForMind(Mob mob, UUID mindId, UUID ownerPlayerId) {
        if (mob == null) return;
        mob.addTag(HELPER_TAG);
        CompoundTag data = mob.getPersistentData();
        if (mindId != null) data.putUUID(HELPER_MIND_KEY, mindId);
        if (ownerPlayerId != null) data.putUUID(HELPER_OWNER_KEY, ownerPlayerId);
    }

    /**
     * Requires HELPER_TAG as well as the key, so an untagged mob with a leftover key is not
     * treated as a helper.
     */
    public static UUID getHelperMindId(Entity entity) {
        if (entity == null || !entity.getTags().contains(HELPER_TAG)) return null;
        CompoundTag data = entity.getPersistentData();
        return data.hasUUID(HELPER_MIND_KEY) ? data.getUUID(HELPER_MIND_KEY) : null;
    }

    public static UUID getHelperOwnerPlayerId(Entity entity) {
        if (entity == null || !entity.getTags().contains(HELPER_TAG)) return null;
        CompoundTag data = entity.getPersistentData();
        return data.hasUUID(HELPER_OWNER_KEY) ? data.getUUID(HELPER_OWNER_KEY) : null;
    }

    public static boolean isHelperForMind(Entity entity, UUID mindId) {
        return mindId != null && mindId.equals(getHelperMindId(entity));
    }

    /**
     * False for a null player, for a non-helper and for a helper with no recorded owner.
     */
    public static boolean isOwnedHelper(Entity entity, ServerPlayer player) {
        return player != null && player.getUUID().equals(getHelperOwnerPlayerId(entity));
    }

    /** Strips helper ownership (used when the mind's lineage ends). */
    static void clearHelper(Entity entity) {
        entity.removeTag(HELPER_TAG);
        entity.getPersistentData().remove(HELPER_MIND_KEY);
        entity.getPersistentData().remove(HELPER_OWNER_KEY);
    }
}
