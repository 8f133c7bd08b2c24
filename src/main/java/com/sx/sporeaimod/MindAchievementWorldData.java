/*
 * Saved world data holding a bounded log of players siding with one mind against another, each
 * entry with its game tick. get always stores and fetches it in the overworld's data storage,
 * whatever level is passed, so every dimension shares one log. save writes the list to NBT and
 * load rebuilds it. recordPlayerSided and clearWarProgress mark the data dirty so it gets saved.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MindAchievementWorldData extends SavedData {
    private static final String NAME = "spore_ai_achievements";
    /**
     * Once the log passes 256 records, each add drops the oldest one: the 257th add removes index
     * 0 and leaves 256.
     */
    private static final int MAX_SIDED_RECORDS = 256;

    public record PlayerSided(UUID playerId, UUID sidedMind, UUID againstMind, long tick) {}

    private final List<PlayerSided> playerSided = new ArrayList<>();

    public static MindAchievementWorldData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MindAchievementWorldData::new, MindAchievementWorldData::load, null), NAME);
    }

    public void recordPlayerSided(UUID playerId, UUID sidedMind, UUID againstMind, long tick) {
        // A record with any null id is ignored without marking the data dirty. The tick is stored
        // as given.
        if (playerId == null || sidedMind == null || againstMind == null) return;
        playerSided.add(new PlayerSided(playerId, sidedMind, againstMind, tick));
        if (playerSided.size() > MAX_SIDED_RECORDS) playerSided.remove(0);
        setDirty();
    }

    public void clearWarProgress() {
        // Returns early on an empty log so clearing does not mark the data dirty for nothing.
        if (playerSided.isEmpty()) return;
        playerSided.clear();
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (PlayerSided record : playerSided) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("player", record.playerId());
            entry.putUUID("sided", record.sidedMind());
            entry.putUUID("against", record.againstMind());
            entry.putLong("tick", record.tick());
            list.add(entry);
        }
        tag.put("playerSided", list);
        return tag;
    }

    public static MindAchievementWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        MindAchievementWorldData data = new MindAchievementWorldData();
        ListTag list = tag.getList("playerSided", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // An entry missing any of the three UUIDs is skipped, and a missing tick reads as 0.
            if (entry.hasUUID("player") && entry.hasUUID("sided") && entry.hasUUID("against")) {
                data.playerSided.add(new PlayerSided(entry.getUUID("player"), entry.getUUID("sided"),
                        entry.getUUID("against"), entry.getLong("tick")));
            }
        }
        return data;
    }
}
