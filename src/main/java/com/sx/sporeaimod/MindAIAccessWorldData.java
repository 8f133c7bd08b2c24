/*
 * Keeps, per world, which players may edit AI profiles: a set of global editors and, for each
 * mind, a set of mind editors, both kept in insertion order. Every mutator returns whether
 * anything changed and marks the data dirty only in that case, so it is flagged for saving only
 * after real edits. A per-mind set is dropped once its last editor is removed. On load, empty or
 * badly keyed sets are skipped, so the map holds no empty entry.
 */
package com.sx.sporeaimod;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MindAIAccessWorldData extends SavedData {
    private static final String NAME = "spore_ai_ai_access";

    private final Set<UUID> globalEditors = new LinkedHashSet<>();
    private final Map<UUID, Set<UUID>> mindEditors = new LinkedHashMap<>();

    public static MindAIAccessWorldData get(ServerLevel level) {
        // Always uses the overworld's storage whatever level is passed, so every dimension shares
        // one instance. computeIfAbsent creates an empty instance on first use.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MindAIAccessWorldData::new, MindAIAccessWorldData::load, null), NAME);
    }

    /**
     * Callers get read-only views, and an unknown mind yields an empty set.
     */
    public Collection<UUID> getGlobalEditors() { return Collections.unmodifiableSet(globalEditors); }
    public Collection<UUID> getMindEditors(UUID mindId) { return Collections.unmodifiableSet(mindEditors.getOrDefault(mindId, Set.of())); }
    public boolean isGlobalEditor(UUID player) { return globalEditors.contains(player); }
    public boolean isMindEditor(UUID mindId, UUID player) { return mindEditors.getOrDefault(mindId, Set.of()).contains(player); }

    /**
     * A null player is refused, and a duplicate add returns false without marking the data dirty.
     */
    public boolean addGlobalEditor(UUID player) { return player != null && dirtyIf(globalEditors.add(player)); }
    public boolean removeGlobalEditor(UUID player) { return dirtyIf(globalEditors.remove(player)); }

    public boolean addMindEditor(UUID mindId, UUID player) {
        return mindId != null && player != null
                && dirtyIf(mindEditors.computeIfAbsent(mindId, id -> new LinkedHashSet<>()).add(player));
    }

    public boolean removeMindEditor(UUID mindId, UUID player) {
        Set<UUID> editors = mindEditors.get(mindId);
        if (editors == null || !editors.remove(player)) return false;
        if (editors.isEmpty()) mindEditors.remove(mindId);
        return dirtyIf(true);
    }

    private boolean dirtyIf(boolean changed) {
        if (changed) setDirty();
        return changed;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("global", uuids(globalEditors));
        CompoundTag minds = new CompoundTag();
        // Each mind is stored under its UUID string as a list of int-array UUID tags.
        mindEditors.forEach((mindId, editors) -> minds.put(mindId.toString(), uuids(editors)));
        tag.put("minds", minds);
        return tag;
    }

    public static MindAIAccessWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        MindAIAccessWorldData data = new MindAIAccessWorldData();
        read(tag.getList("global", Tag.TAG_INT_ARRAY), data.globalEditors);
        CompoundTag minds = tag.getCompound("minds");
        for (String key : minds.getAllKeys()) {
            Set<UUID> editors = new LinkedHashSet<>();
            read(minds.getList(key, Tag.TAG_INT_ARRAY), editors);
            try {
                // A key that is not a valid UUID string makes fromString throw, and that mind is
                // dropped.
                if (!editors.isEmpty()) data.mindEditors.put(UUID.fromString(key), editors);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    private static ListTag uuids(Set<UUID> ids) {
        ListTag list = new ListTag();
        ids.forEach(id -> list.add(NbtUtils.createUUID(id)));
        return list;
    }

    private static void read(ListTag list, Set<UUID> into) {
        for (Tag entry : list) into.add(NbtUtils.loadUUID(entry));
    }
}
