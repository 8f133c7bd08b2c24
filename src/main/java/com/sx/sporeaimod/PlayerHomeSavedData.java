/*
 * Keeps each level's player homes as saved data: `get` fetches or creates the instance through the
 * level's data storage, `load` rebuilds it from NBT and `save` writes it back. `setHome` and
 * `removeNearest` change the list and mark it dirty so it is saved. `isProtected` lets any owner's
 * home protect a spot, and `onMobGriefing` uses it to stop mind-affiliated units breaking blocks
 * there.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;

/** Named homes players declared in chat, per level; the mind's units keep out of their protection radius. */
@EventBusSubscriber(modid = "spore_ai")
public class PlayerHomeSavedData extends SavedData {
    private static final String NAME = "spore_ai_player_homes";
    // "Forget here" reaches at least this far even when the protection radius is smaller
    private static final int MIN_FORGET_RADIUS = 8;

    public record Home(UUID owner, String name, BlockPos pos) {}

    private final List<Home> homes = new ArrayList<>();

    public static PlayerHomeSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PlayerHomeSavedData::new, PlayerHomeSavedData::load, null), NAME);
    }

    /** Declares (or moves) the player's home of that name. */
    public Home setHome(ServerPlayer player, String name, BlockPos pos) {
        // A null or blank name falls back to a fixed default; other names are trimmed, so " base"
        // and "base" name the same home.
        String clean = name == null || name.isBlank() ? "主基地" : name.trim();
        Home home = new Home(player.getUUID(), clean, pos.immutable());
        // At most one home per owner and name is kept, so setting an existing name again moves it
        // rather than adding a second entry.
        homes.removeIf(h -> h.owner().equals(home.owner()) && h.name().equals(clean));
        homes.add(home);
        setDirty();
        return home;
    }

    /** Forgets the player's home nearest to where they stand, if it is within reach. */
    public boolean removeNearest(ServerPlayer player) {
        BlockPos at = player.blockPosition();
        // The reach is the larger of 8 and the configured radius: radius 5 gives 8, radius 32
        // gives 32, so squared distances are compared against 1024.
        int reach = Math.max(MIN_FORGET_RADIUS, HiveConfig.HOME_PROTECTION_RADIUS.get());
        Home nearest = null;
        for (Home home : homes) {
            if (!home.owner().equals(player.getUUID()) || home.pos().distSqr(at) > (double) reach * reach) continue;
            // Only a strictly closer home replaces the current pick, so on a tie the earlier entry
            // in the list is removed.
            if (nearest == null || home.pos().distSqr(at) < nearest.pos().distSqr(at)) nearest = home;
        }
        if (nearest == null) return false;
        homes.remove(nearest);
        setDirty();
        return true;
    }

    public boolean isProtected(BlockPos pos) {
        // With protection switched off nothing is protected, however many homes are stored.
        if (!HiveConfig.ENABLE_HOME_PROTECTION.get()) return false;
        double radius = HiveConfig.HOME_PROTECTION_RADIUS.get();
        // Any player's home counts, not only one owned by whoever is acting near it.
        for (Home home : homes) {
            if (home.pos().distSqr(pos) <= radius * radius) return true;
        }
        return false;
    }

    // 家园区域内，心智召唤的子体不得破坏方块（心智本体不算）
    @SubscribeEvent
    public static void onMobGriefing(EntityMobGriefingEvent event) {
        MindAffiliationManager.AffiliationSource source = MindAffiliationManager.getAffiliationSource(event.getEntity());
        // Only affiliated entities other than the mind body itself are stopped, and only on a
        // server level.
        if (source != MindAffiliationManager.AffiliationSource.NONE && source != MindAffiliationManager.AffiliationSource.MIND_BODY
                && event.getEntity().level() instanceof ServerLevel level && get(level).isProtected(event.getEntity().blockPosition())) {
            event.setCanGrief(false);
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Home home : homes) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("owner", home.owner());
            entry.putString("name", home.name());
            // The position is packed into one long; `load` unpacks it with `BlockPos.of`.
            entry.putLong("pos", home.pos().asLong());
            list.add(entry);
        }
        tag.put("homes", list);
        return tag;
    }

    public static PlayerHomeSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        PlayerHomeSavedData data = new PlayerHomeSavedData();
        ListTag list = tag.getList("homes", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries with no owner UUID are skipped; a missing name loads as an empty string.
            if (entry.hasUUID("owner")) {
                data.homes.add(new Home(entry.getUUID("owner"), entry.getString("name"), BlockPos.of(entry.getLong("pos"))));
            }
        }
        return data;
    }
}
