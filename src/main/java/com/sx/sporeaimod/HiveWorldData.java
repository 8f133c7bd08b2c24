/*
 * Stores per-mind state as one CompoundTag each, keyed by mind UUID, together with
 * player-to-active-mind bindings, player points and three world-wide UUIDs. get always fetches the
 * instance from the overworld's data storage, so every dimension shares it. get also refreshes the
 * server reference that getRebirthTick needs. Reads go through peek, which never creates an entry.
 * Writes go through edit, which marks the data dirty and creates the mind's compound on demand, so
 * setters must use edit for changes to persist. save and load copy each mind compound to and from
 * NBT, skipping keys that are not valid UUIDs.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIRoutingSelection;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.saveddata.SavedData;

public class HiveWorldData extends SavedData {
    /**
     * Returned by getMindName whenever a mind has no stored name or a blank one.
     */
    public static final String DEFAULT_MIND_NAME = "心智";
    private static final String NAME = "spore_ai_hive";

    public record MindLocation(String dimension, int x, int y, int z) {}

    // One compound per mind; missing keys read as their defaults
    private final Map<UUID, CompoundTag> minds = new LinkedHashMap<>();
    /**
     * Maps player UUID to the mind they are talking to; values are never null because a null mind
     * removes the binding.
     */
    private final Map<UUID, UUID> activeMinds = new HashMap<>();
    private final Map<UUID, Integer> playerPoints = new HashMap<>();
    private UUID currentFavored;
    private UUID firstMaster;
    private UUID primaryMind;
    /**
     * Set on every get call and not saved.
     */
    private MinecraftServer server;

    public static HiveWorldData get(ServerLevel level) {
        MinecraftServer server = level.getServer();
        // The factory's third argument is null, so no data-fixer type is applied.
        HiveWorldData data = server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(HiveWorldData::new, HiveWorldData::load, null), NAME);
        data.server = server;
        return data;
    }

    /** Adds a mind to the known set; false when it was already known. */
    public boolean registerMind(UUID mindId) {
        if (mindId == null || isKnown(mindId)) return false;
        CompoundTag mind = edit(mindId);
        mind.putBoolean("known", true);
        // An existing balance is kept, so a mind whose compound was written before registration
        // does not get reset to the starting amount.
        if (!mind.contains("nutrients")) mind.putInt("nutrients", HiveConfig.INITIAL_INFECTION_POINTS.get());
        // The first mind ever registered becomes the primary mind until forgetMind clears it.
        if (primaryMind == null) primaryMind = mindId;
        return true;
    }

    public Set<UUID> getKnownMindIds() {
        Set<UUID> known = new LinkedHashSet<>();
        // Follows insertion order of minds, which is the order each mind's compound was first
        // created.
        minds.forEach((id, tag) -> { if (tag.getBoolean("known")) known.add(id); });
        return Collections.unmodifiableSet(known);
    }

    private boolean isKnown(UUID mindId) {
        return peek(mindId).getBoolean("known");
    }

    /** Removes every trace of a mind (used only by the purge of archived minds). */
    public void forgetMind(UUID mindId) {
        if (mindId == null) return;
        minds.remove(mindId);
        // Player bindings to the forgotten mind are dropped as well.
        activeMinds.values().removeIf(mindId::equals);
        if (mindId.equals(primaryMind)) primaryMind = null;
        setDirty();
    }

    public boolean isPrimaryMind(UUID mindId) { return mindId != null && mindId.equals(primaryMind); }
    public UUID getCurrentFavored() { return currentFavored; }
    public UUID getFirstMaster() { return firstMaster; }

    public String getMindName(UUID mindId) {
        String name = peek(mindId).getString("name");
        // A blank name also reads as the default.
        return name.isBlank() ? DEFAULT_MIND_NAME : name;
    }

    public void setMindName(UUID mindId, String name) {
        if (mindId == null || name == null || name.isBlank()) return;
        edit(mindId).putString("name", name);
    }

    public UUID getFavoredPlayer(UUID mindId) { return uuid(mindId, "favored"); }

    public void setFavoredPlayer(UUID mindId, UUID playerId) {
        if (mindId == null) return;
        // A null player clears the stored favored player without touching the world-wide values
        // below.
        putUuid(edit(mindId), "favored", playerId);
        if (playerId == null) return;
        // firstMaster is written only once, for the first non-null favored player of any mind.
        if (firstMaster == null) firstMaster = playerId;
        // currentFavored mirrors only the primary mind's choice.
        if (isPrimaryMind(mindId)) currentFavored = playerId;
    }

    public UUID getActiveMind(UUID playerId) { return playerId == null ? null : activeMinds.get(playerId); }

    public void setActiveMind(UUID playerId, UUID mindId) {
        if (playerId == null) return;
        // A null mind unbinds the player; the previous value is compared so an unchanged binding
        // does not mark the data dirty.
        UUID previous = mindId == null ? activeMinds.remove(playerId) : activeMinds.put(playerId, mindId);
        if (!Objects.equals(previous, mindId)) setDirty();
    }

    public Set<UUID> clearActiveMindBindingsFor(UUID mindId) {
        Set<UUID> players = new HashSet<>();
        for (Iterator<Map.Entry<UUID, UUID>> it = activeMinds.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, UUID> entry = it.next();
            // The iterator's remove is used so entries can be dropped while walking the map.
            if (entry.getValue().equals(mindId)) {
                players.add(entry.getKey());
                it.remove();
            }
        }
        if (!players.isEmpty()) setDirty();
        // Returns the unbound players, so callers can notify them; an empty set means nothing
        // changed.
        return players;
    }

    public int getPlayerPoints(UUID playerId) { return playerId == null ? 0 : playerPoints.getOrDefault(playerId, 0); }

    public void setPlayerPoints(UUID playerId, int points) {
        if (playerId == null) return;
        // Negative totals are stored as zero.
        playerPoints.put(playerId, Math.max(0, points));
        setDirty();
    }

    // ---- affection per (mind, player) ----

    public double getStoredAffection(UUID mindId, UUID playerId, double def) {
        CompoundTag affection = peek(mindId).getCompound("affection");
        // Affection is keyed by the player UUID's string form inside the mind's "affection"
        // compound; a missing entry returns the caller's default.
        return playerId != null && affection.contains(playerId.toString()) ? affection.getDouble(playerId.toString()) : def;
    }

    public void setStoredAffection(UUID mindId, UUID playerId, double value) {
        if (mindId == null || playerId == null) return;
        // Values are clamped to the configured bounds; with bounds -100..100, 130 is stored as
        // 100.
        double clamped = Math.max(HiveConfig.MIN_AFFECTION.get(), Math.min(HiveConfig.MAX_AFFECTION.get(), value));
        CompoundTag mind = edit(mindId);
        // getCompound hands back a detached empty compound when the key is absent, so the compound
        // is put back explicitly after writing.
        CompoundTag affection = mind.getCompound("affection");
        affection.putDouble(playerId.toString(), clamped);
        mind.put("affection", affection);
    }

    public Set<UUID> getAffectionPlayers(UUID mindId) {
        Set<UUID> players = new HashSet<>();
        // Includes every player with a stored affection value for this mind, regardless of the
        // value.
        for (String key : peek(mindId).getCompound("affection").getAllKeys()) players.add(UUID.fromString(key));
        return players;
    }

    public boolean hasMindPlayerRelationship(UUID mindId, UUID playerId) {
        return playerId != null && peek(mindId).getCompound("affection").contains(playerId.toString());
    }

    public void rememberMindLocation(UUID mindId, Entity body) {
        if (mindId == null || body == null) return;
        String dimension = body.level().dimension().location().toString();
        // The position is stored as a packed block position long and unpacked with BlockPos.of
        // when read.
        long pos = body.blockPosition().asLong();
        CompoundTag mind = peek(mindId);
        // Checked through peek first so an unchanged location neither creates an entry nor marks
        // the data dirty.
        if (dimension.equals(mind.getString("dim")) && mind.contains("pos") && mind.getLong("pos") == pos) return;
        mind = edit(mindId);
        mind.putString("dim", dimension);
        mind.putLong("pos", pos);
    }

    public MindLocation getLastKnownMindLocation(UUID mindId) {
        CompoundTag mind = peek(mindId);
        // Without both a position and a dimension there is no location to report.
        if (!mind.contains("pos") || mind.getString("dim").isBlank()) return null;
        BlockPos pos = BlockPos.of(mind.getLong("pos"));
        return new MindLocation(mind.getString("dim"), pos.getX(), pos.getY(), pos.getZ());
    }

    public String getLastKnownMindPosition(UUID mindId) {
        MindLocation at = getLastKnownMindLocation(mindId);
        return at == null ? null
                : "[" + at.dimension() + "] X:" + at.x() + " Y:" + at.y() + " Z:" + at.z() + " （最后记录）";
    }

    public int getMindInfectionPoints(UUID mindId) {
        if (mindId == null) return 0;
        CompoundTag mind = peek(mindId);
        // A mind with no stored balance, including an unknown one, reads as the configured
        // starting balance; a null mind reads as zero.
        return mind.contains("nutrients") ? mind.getInt("nutrients") : HiveConfig.INITIAL_INFECTION_POINTS.get();
    }

    public void setMindInfectionPoints(UUID mindId, int points) {
        // Balances are floored at zero.
        if (mindId != null) edit(mindId).putInt("nutrients", Math.max(0, points));
    }

    public boolean tryDeductMindInfectionPoints(UUID mindId, int cost) {
        if (mindId == null) return false;
        // Free or negative costs succeed without writing anything.
        if (cost <= 0) return true;
        int balance = getMindInfectionPoints(mindId);
        // For example, with balance 30, a cost of 50 fails and leaves 30, while a cost of 20
        // leaves 10.
        if (balance < cost) return false;
        setMindInfectionPoints(mindId, balance - cost);
        return true;
    }

    /**
     * Unset cooldowns read as 0, which lies before any positive game time.
     */
    public long getCalamityCooldownUntil(UUID mindId) { return peek(mindId).getLong("calamityUntil"); }
    public void setCalamityCooldownUntil(UUID mindId, long tick) { putLong(mindId, "calamityUntil", tick); }
    public long getWarCalamityCooldownUntil(UUID mindId) { return peek(mindId).getLong("warCalamityUntil"); }
    public void setWarCalamityCooldownUntil(UUID mindId, long tick) { putLong(mindId, "warCalamityUntil", tick); }

    // ---- metamorphosis (0 NONE, 1 AWAITING, 2 READY, 3 HATCHING, 4 HUMAN) ----

    public int getMetaState(UUID mindId) { return peek(mindId).getInt("meta"); }
    public void setMetaState(UUID mindId, int state) { if (mindId != null) edit(mindId).putInt("meta", state); }
    public boolean hasSacrificedTotem(UUID mindId) { return peek(mindId).getBoolean("totem"); }
    public void setSacrificedTotem(UUID mindId, boolean value) { putFlag(mindId, "totem", value); }
    public boolean hasSacrificedStar(UUID mindId) { return peek(mindId).getBoolean("star"); }
    public void setSacrificedStar(UUID mindId, boolean value) { putFlag(mindId, "star", value); }
    public boolean hasSacrificedDragonEgg(UUID mindId) { return peek(mindId).getBoolean("egg"); }
    public void setSacrificedDragonEgg(UUID mindId, boolean value) { putFlag(mindId, "egg", value); }
    public boolean hasRescued(UUID mindId) { return peek(mindId).getBoolean("rescued"); }
    public void setRescued(UUID mindId, boolean value) { putFlag(mindId, "rescued", value); }
    public UUID getCocoonEntityId(UUID mindId) { return uuid(mindId, "cocoon"); }
    public void setCocoonEntityId(UUID mindId, UUID cocoonId) { if (mindId != null) putUuid(edit(mindId), "cocoon", cocoonId); }
    /**
     * Uses tick, so an unset hatch tick reads as -1 rather than 0.
     */
    public long getCocoonHatchTick(UUID mindId) { return tick(mindId, "hatchAt"); }
    public void setCocoonHatchTick(UUID mindId, long tick) { putLong(mindId, "hatchAt", tick); }

    public MindBodyStage getBodyStage(UUID mindId) {
        String stored = peek(mindId).getString("bodyStage");
        for (MindBodyStage stage : MindBodyStage.values()) {
            // Matches the stored enum name exactly; any other string falls through to the fallback
            // below.
            if (stage.name().equals(stored)) return stage;
        }
        // Legacy mind girls have no stored stage
        return getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN ? MindBodyStage.HUMANOID : MindBodyStage.CORE_ONLY;
    }

    public void setBodyStage(UUID mindId, MindBodyStage stage) {
        if (mindId != null && stage != null) edit(mindId).putString("bodyStage", stage.name());
    }

    public boolean isPermanentlyDead(UUID mindId) { return peek(mindId).getBoolean("dead"); }

    public void markMindPermanentlyDead(UUID mindId) {
        if (mindId == null) return;
        CompoundTag mind = edit(mindId);
        // Death also cancels any pending respawn (-1) and wipes the native recovery keys.
        mind.putBoolean("dead", true);
        mind.putLong("respawnAt", -1L);
        clearNativeRecovery(mind);
    }

    public long getRespawnAt(UUID mindId) { return tick(mindId, "respawnAt"); }
    public void setRespawnAt(UUID mindId, long tick) { putLong(mindId, "respawnAt", tick); }

    /**
     * Depends only on the configuration, never on the mind, and is at least 1.
     */
    public int getMaxLives(UUID mindId) { return Math.max(1, HiveConfig.MAX_REVIVE_COUNT.get()); }

    public int getRemainingLives(UUID mindId) {
        if (isPermanentlyDead(mindId)) return 0;
        // For example, with 3 revives configured and 1 used, 2 remain; a dead mind always has 0.
        return Math.max(0, HiveConfig.MAX_REVIVE_COUNT.get() - peek(mindId).getInt("livesUsed"));
    }

    /** Spends one revive; false when none is left. */
    public boolean consumeLife(UUID mindId) {
        // Fails without changes for a null mind or when no revive is left.
        if (mindId == null || getRemainingLives(mindId) <= 0) return false;
        CompoundTag mind = edit(mindId);
        mind.putInt("livesUsed", mind.getInt("livesUsed") + 1);
        return true;
    }

    public void registerRespawnedProto(UUID mindId, Mob proto) {
        if (mindId == null) return;
        // The pending respawn is cleared before protection starts.
        edit(mindId).putLong("respawnAt", -1L);
        recovered(mindId, proto);
    }

    public boolean isNativeRecoveryActive(UUID mindId) { return peek(mindId).getBoolean("native"); }
    /**
     * Requires both the active flag and the tumor flag.
     */
    public boolean isNativeTumorRecovery(UUID mindId) { return isNativeRecoveryActive(mindId) && peek(mindId).getBoolean("nativeTumor"); }

    public BlockPos getNativeRecoveryOrigin(UUID mindId) {
        CompoundTag mind = peek(mindId);
        return mind.contains("nativeOrigin") ? BlockPos.of(mind.getLong("nativeOrigin")) : null;
    }

    public String getNativeRecoveryDimension(UUID mindId) {
        String dimension = peek(mindId).getString("nativeDim");
        return dimension.isBlank() ? null : dimension;
    }

    public UUID getNativeRecoveryGeneration(UUID mindId) { return uuid(mindId, "nativeGen"); }

    public void completeNativeRecovery(UUID mindId, Mob proto) {
        if (mindId == null) return;
        clearNativeRecovery(edit(mindId));
        recovered(mindId, proto);
    }

    private void recovered(UUID mindId, Mob proto) {
        if (proto == null) return;
        long grace = HiveConfig.WAR_RECOVERY_GRACE_SECONDS.get() * 20L;
        // Protection lasts the configured seconds at 20 ticks each from the body's current game
        // time; for example, 30 seconds gives 600 ticks.
        edit(mindId).putLong("protectedUntil", proto.level().getGameTime() + grace);
        rememberMindLocation(mindId, proto);
    }

    private static void clearNativeRecovery(CompoundTag mind) {
        // Removes all five native recovery keys so none survive a completed recovery or a death.
        for (String key : new String[] {"native", "nativeTumor", "nativeDim", "nativeOrigin", "nativeGen"}) mind.remove(key);
    }

    public long getRecoveryProtectionUntil(UUID mindId) { return peek(mindId).getLong("protectedUntil"); }

    /** The world-rebirth due tick is held by the MultiMindWorldData ticket of this mind; -1 when none. */
    public long getRebirthTick(UUID mindId) {
        // Falls back to -1 when this instance has not yet been reached through get, since only get
        // sets the server.
        return server == null || mindId == null ? -1L : MultiMindWorldData.get(server.overworld()).rebirthDueTick(mindId);
    }

    public long getHibernationUntil(UUID mindId) { return peek(mindId).getLong("hibernateUntil"); }
    public void setHibernationUntil(UUID mindId, long tick) { putLong(mindId, "hibernateUntil", tick); }
    public long getLethalRescueCooldownUntil(UUID mindId) { return peek(mindId).getLong("rescueUntil"); }
    public void setLethalRescueCooldownUntil(UUID mindId, long tick) { putLong(mindId, "rescueUntil", tick); }
    public boolean isMindGirlDormant(UUID mindId) { return peek(mindId).getBoolean("dormant"); }
    public void setMindGirlDormant(UUID mindId, boolean dormant) { putFlag(mindId, "dormant", dormant); }
    /**
     * Reads and writes are both floored at one page.
     */
    public int getMindGirlInventoryPages(UUID mindId) { return Math.max(1, peek(mindId).getInt("pages")); }
    public void setMindGirlInventoryPages(UUID mindId, int pages) { if (mindId != null) edit(mindId).putInt("pages", Math.max(1, pages)); }

    // ---- AI routing ("" = inherit the global profile) ----

    public MindAIRoutingSelection getMindAIRoutingSelection(UUID mindId) {
        CompoundTag mind = peek(mindId);
        // Null means the mind has no routing of its own.
        if (!mind.contains("aiProvider") && !mind.contains("aiRequest")) return null;
        return new MindAIRoutingSelection(mind.getString("aiProvider"), mind.getString("aiRequest"));
    }

    public long getMindAIRoutingRevision(UUID mindId) { return peek(mindId).getLong("aiRevision"); }

    public void setMindAIRoutingSelection(UUID mindId, MindAIRoutingSelection selection) {
        if (mindId == null) return;
        CompoundTag mind = edit(mindId);
        String provider = selection == null ? "" : selection.providerProfileId();
        String request = selection == null ? "" : selection.requestProfileId();
        // A null or all-blank selection removes both keys, so getMindAIRoutingSelection returns
        // null again.
        if (provider.isBlank() && request.isBlank()) {
            mind.remove("aiProvider");
            mind.remove("aiRequest");
        } else {
            mind.putString("aiProvider", provider);
            mind.putString("aiRequest", request);
        }
        // The revision grows on every call, even when the selection is the same, so anyone holding
        // an older revision can tell the routing was rewritten.
        mind.putLong("aiRevision", mind.getLong("aiRevision") + 1L);
    }

    private CompoundTag peek(UUID mindId) {
        CompoundTag mind = mindId == null ? null : minds.get(mindId);
        // An unknown or null mind gets a fresh empty tag; writes to it are lost, which is why
        // setters go through edit.
        return mind == null ? new CompoundTag() : mind;
    }

    private CompoundTag edit(UUID mindId) {
        // Marks the data dirty before returning, so every mutation through edit is saved even if
        // the caller does not call setDirty.
        setDirty();
        return minds.computeIfAbsent(mindId, id -> new CompoundTag());
    }

    private long tick(UUID mindId, String key) {
        CompoundTag mind = peek(mindId);
        // Missing tick keys read as -1 to mean unset, unlike the getters that read 0 directly.
        return mind.contains(key) ? mind.getLong(key) : -1L;
    }

    private UUID uuid(UUID mindId, String key) {
        CompoundTag mind = peek(mindId);
        return mind.hasUUID(key) ? mind.getUUID(key) : null;
    }

    private void putLong(UUID mindId, String key, long value) { if (mindId != null) edit(mindId).putLong(key, value); }
    private void putFlag(UUID mindId, String key, boolean value) { if (mindId != null) edit(mindId).putBoolean(key, value); }

    private static void putUuid(CompoundTag tag, String key, UUID value) {
        // A null value removes the key so hasUUID reports it as absent.
        if (value == null) tag.remove(key); else tag.putUUID(key, value);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag mindsTag = new CompoundTag();
        // Each mind compound is copied, so the saved tree does not share objects with the live
        // map.
        minds.forEach((id, mind) -> mindsTag.put(id.toString(), mind.copy()));
        tag.put("minds", mindsTag);
        CompoundTag players = new CompoundTag();
        // Players present in either map are saved; one with only a binding is saved with 0 points.
        Set<UUID> playerIds = new HashSet<>(activeMinds.keySet());
        playerIds.addAll(playerPoints.keySet());
        for (UUID playerId : playerIds) {
            CompoundTag player = new CompoundTag();
            putUuid(player, "active", activeMinds.get(playerId));
            player.putInt("points", playerPoints.getOrDefault(playerId, 0));
            players.put(playerId.toString(), player);
        }
        tag.put("players", players);
        putUuid(tag, "currentFavored", currentFavored);
        putUuid(tag, "firstMaster", firstMaster);
        putUuid(tag, "primaryMind", primaryMind);
        return tag;
    }

    public static HiveWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        HiveWorldData data = new HiveWorldData();
        CompoundTag mindsTag = tag.getCompound("minds");
        for (String key : mindsTag.getAllKeys()) {
            UUID id = parse(key);
            // Keys that are not valid UUIDs are skipped; each compound is copied into the fresh
            // instance.
            if (id != null) data.minds.put(id, mindsTag.getCompound(key).copy());
        }
        CompoundTag players = tag.getCompound("players");
        for (String key : players.getAllKeys()) {
            UUID playerId = parse(key);
            if (playerId == null) continue;
            CompoundTag player = players.getCompound(key);
            // A binding is restored only when a UUID is present, which keeps activeMinds free of
            // null values.
            if (player.hasUUID("active")) data.activeMinds.put(playerId, player.getUUID("active"));
            data.playerPoints.put(playerId, player.getInt("points"));
        }
        data.currentFavored = tag.hasUUID("currentFavored") ? tag.getUUID("currentFavored") : null;
        data.firstMaster = tag.hasUUID("firstMaster") ? tag.getUUID("firstMaster") : null;
        data.primaryMind = tag.hasUUID("primaryMind") ? tag.getUUID("primaryMind") : null;
        return data;
    }

    static UUID parse(String raw) {
        // Returns null for malformed text instead of throwing.
        try { return UUID.fromString(raw); } catch (IllegalArgumentException invalid) { return null; }
    }
}
