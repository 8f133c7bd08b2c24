/*
 * Stores and edits each mind's personality settings as one CompoundTag per mind UUID, kept in
 * saved data on the overworld. Reads go through view(), which merges the stored tag with live hive
 * state (archive, death, body stage, affection) into a snapshot, and snapshot() puts a
 * view-permission check in front of it. Every write goes through change(), which checks the mind,
 * its state, edit rights and the revision. It runs the edit on a copy of the tag and stores it
 * only on success, with the revision raised by one. promptBlock() renders the same view as prompt
 * text.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

import com.sx.sporeaimod.MindPersonalityMutationResult.Reason;
import com.sx.sporeaimod.MindPersonalitySnapshot.LegacyImportState;

public final class MindPersonalityService {
    private static final String DATA_NAME = "spore_ai_personality";

    private MindPersonalityService() {
    }

    public static MindPersonalitySnapshot snapshot(ServerPlayer player, UUID mindId) {
        // Unknown minds and missing view permission both return null, so callers cannot tell the
        // two apart.
        if (player == null || mindId == null || !known(player.server, mindId)
                || !MindAIProfilePermissionService.canView(player, mindId)) {
            return null;
        }
        return view(player.server, player, mindId);
    }

    public static MindPersonalityMutationResult mutate(ServerPlayer player, UUID mindId, MindPersonalityProfile profile,
            List<MindPersonalityStyleTrait> styleTraits, String advancedScript, HiveConfig.MindReplyColor color,
            long expectedRevision) {
        // The range check runs before any access check, so an out-of-range profile is reported as
        // INVALID_REQUEST even for a mind the player cannot edit.
        if (profile == null || !profile.inRange()) return MindPersonalityMutationResult.fail(Reason.INVALID_REQUEST);
        // Validation is computed up front, but its error is returned only inside the edit, after
        // change() has passed the existence, state, permission and revision checks.
        MindPersonalityCustomizationRules.Validation validation =
                MindPersonalityCustomizationRules.validate(styleTraits, advancedScript);
        return change(player, mindId, expectedRevision, tag -> {
            // Maps the validation error to a Reason by constant name, so every error constant
            // needs a same-named Reason; valueOf throws otherwise.
            if (!validation.valid()) return Reason.valueOf(validation.error().name());
            // Stored as a 7-int array in axes() order; view() uses it only when exactly seven ints
            // are present.
            tag.putIntArray("profile", profile.axes());
            ListTag traits = new ListTag();
            // Stores the traits returned by validation rather than the raw list passed in.
            for (MindPersonalityStyleTrait trait : validation.styleTraits()) {
                CompoundTag entry = new CompoundTag();
                entry.putString("name", trait.name());
                entry.putInt("strength", trait.strength());
                traits.add(entry);
            }
            tag.put("traits", traits);
            tag.putString("script", validation.advancedScript());
            // No color is saved as an empty string, which view() and replyColorOverride() hand to
            // parseOverride.
            tag.putString("color", color == null ? "" : color.name());
            return Reason.OK;
        });
    }

    // 恢复默认人格；旧版迁移状态保留
    public static MindPersonalityMutationResult reset(ServerPlayer player, UUID mindId, long expectedRevision) {
        return change(player, mindId, expectedRevision, tag -> {
            // With these keys gone, view() falls back to the default profile, no traits, an empty
            // script and an empty color. The "legacy" and "revision" keys stay, and change() then
            // raises the revision.
            for (String key : new String[]{"profile", "traits", "script", "color"}) tag.remove(key);
            return Reason.OK;
        });
    }

    public static MindPersonalityMutationResult importLegacy(ServerPlayer player, UUID mindId, long expectedRevision) {
        return change(player, mindId, expectedRevision, tag -> {
            // Only an AVAILABLE legacy state may be imported or dismissed; once "legacy" is
            // written, legacyState() stops consulting the config.
            if (legacyState(tag) != LegacyImportState.AVAILABLE) return Reason.INVALID_REQUEST;
            // Overwrites any current advanced script with the script derived from the global
            // personality config.
            tag.putString("script", MindPersonalityCustomizationRules.legacyScript(HiveConfig.PERSONALITY.get()));
            tag.putString("legacy", LegacyImportState.IMPORTED.name());
            return Reason.OK;
        });
    }

    public static MindPersonalityMutationResult dismissLegacy(ServerPlayer player, UUID mindId, long expectedRevision) {
        return change(player, mindId, expectedRevision, tag -> {
            if (legacyState(tag) != LegacyImportState.AVAILABLE) return Reason.INVALID_REQUEST;
            tag.putString("legacy", LegacyImportState.DISMISSED.name());
            return Reason.OK;
        });
    }

    public static HiveConfig.MindReplyColor replyColorOverride(MinecraftServer server, UUID mindId) {
        // A mind with no stored data reads as an empty tag, so this parses an empty string.
        return MindReplyColorRules.parseOverride(Store.get(server).peek(mindId).getString("color"));
    }

    // 对话提示词里的人格段；旧版全局提示词未处理前仍作为脚本生效
    public static String promptBlock(MinecraftServer server, ServerPlayer player, UUID mindId) {
        // Calls view() directly, so no permission check applies here; a null player gives an empty
        // affection stage, which render() leaves out.
        MindPersonalitySnapshot s = view(server, player, mindId);
        String script = s.advancedScript().isBlank() && s.legacyImportAvailable()
                ? MindPersonalityCustomizationRules.legacyScript(HiveConfig.PERSONALITY.get()) : s.advancedScript();
        return MindPersonalityPromptPolicy.render(s.profile(), s.styleTraits(), script,
                MindPersonalityPromptPolicy.FormContext.of(s.archived(), s.humanForm(), s.bodyStage()), s.affectionStage());
    }

    // 不做权限检查的读取；player 为 null 时没有好感阶段、不可编辑
    static MindPersonalitySnapshot view(MinecraftServer server, ServerPlayer player, UUID mindId) {
        // All hive and archive state is read from the overworld's data.
        ServerLevel overworld = server.overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        boolean archived = MultiMindWorldData.get(overworld).isArchived(mindId);
        boolean dead = hive.isPermanentlyDead(mindId);
        // The body stage text comes from MindUiRules.lifecycleStatus. The same text feeds
        // FormContext.of in promptBlock and the humanForm flag below, which is true only when it
        // equals "HUMAN".
        String body = MindUiRules.lifecycleStatus(archived, dead, hive.isMindGirlDormant(mindId),
                hive.isNativeRecoveryActive(mindId), hive.isNativeTumorRecovery(mindId), hive.getRespawnAt(mindId),
                MindIdentityManager.findMindEntity(server, mindId) != null, hive.getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN);
        CompoundTag tag = Store.get(server).peek(mindId);
        // A missing key yields an empty array, which selects the default profile.
        int[] axes = tag.getIntArray("profile");
        MindPersonalityProfile profile = axes.length == 7
                ? new MindPersonalityProfile(axes[0], axes[1], axes[2], axes[3], axes[4], axes[5], axes[6])
                : MindPersonalityProfile.canonicalDefault();
        List<MindPersonalityStyleTrait> traits = new ArrayList<>();
        // A missing key, or a list of another tag type, reads as empty and gives no traits; stored
        // entries are rebuilt as saved.
        ListTag list = tag.getList("traits", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            traits.add(new MindPersonalityStyleTrait(list.getCompound(i).getString("name"), list.getCompound(i).getInt("strength")));
        }
        String stage = player == null ? "" : ConversationRules.affectionStage(
                hive.getStoredAffection(mindId, player.getUUID(), HiveConfig.INITIAL_AFFECTION.get()),
                HiveConfig.YANDERE_AFFECTION_THRESHOLD.get());
        // Editing also needs a player and a mind that is neither archived nor permanently dead,
        // the same checks change() enforces.
        boolean editable = player != null && !archived && !dead && MindAIProfilePermissionService.canEdit(player, mindId);
        return new MindPersonalitySnapshot(mindId, hive.getMindName(mindId), MindIdentityManager.shortId(mindId),
                tag.getLong("revision"), profile, List.copyOf(traits), tag.getString("script"),
                MindReplyColorRules.parseOverride(tag.getString("color")), archived, editable, legacyState(tag),
                stage, body, "HUMAN".equals(body));
    }

    // 顺序：心智存在 -> 未归档且未永久死亡 -> 编辑权限 -> 修订号 -> 内容校验
    private static MindPersonalityMutationResult change(ServerPlayer player, UUID mindId, long expectedRevision,
            Function<CompoundTag, Reason> edit) {
        if (player == null || mindId == null) return MindPersonalityMutationResult.fail(Reason.INVALID_REQUEST);
        MinecraftServer server = player.server;
        // Archived minds count as known here, so they get ARCHIVED_MIND below rather than
        // MIND_NOT_FOUND.
        if (!known(server, mindId)) return MindPersonalityMutationResult.fail(Reason.MIND_NOT_FOUND);
        if (MultiMindWorldData.get(server.overworld()).isArchived(mindId)
                || HiveWorldData.get(server.overworld()).isPermanentlyDead(mindId)) {
            return MindPersonalityMutationResult.fail(Reason.ARCHIVED_MIND);
        }
        if (!MindAIProfilePermissionService.canEdit(player, mindId)) return MindPersonalityMutationResult.fail(Reason.NO_PERMISSION);
        Store store = Store.get(server);
        // peek returns the stored tag itself when one exists, so the edit works on a copy and a
        // rejected edit leaves stored data untouched.
        CompoundTag next = store.peek(mindId).copy();
        // A mind with no data has revision 0. The first accepted change must send 0 and stores 1,
        // and a second client still holding 0 then gets STALE_REVISION.
        if (next.getLong("revision") != expectedRevision) return MindPersonalityMutationResult.fail(Reason.STALE_REVISION);
        Reason reason = edit.apply(next);
        if (reason != Reason.OK) return MindPersonalityMutationResult.fail(reason);
        // The new revision is computed from expectedRevision, which equals the stored value once
        // the check above has passed.
        next.putLong("revision", expectedRevision + 1L);
        store.put(mindId, next);
        // The returned snapshot is built after storing, so it already carries the new revision.
        return new MindPersonalityMutationResult(true, Reason.OK, view(server, player, mindId));
    }

    private static boolean known(MinecraftServer server, UUID mindId) {
        // A mind counts as known if the hive lists it or if it is archived.
        return HiveWorldData.get(server.overworld()).getKnownMindIds().contains(mindId)
                || MultiMindWorldData.get(server.overworld()).getArchivedMindIds().contains(mindId);
    }

    private static LegacyImportState legacyState(CompoundTag tag) {
        String handled = tag.getString("legacy");
        // A state recorded by import or dismiss takes precedence; an unrecognised name makes
        // valueOf throw.
        if (!handled.isEmpty()) return LegacyImportState.valueOf(handled);
        // With no recorded state, availability depends only on whether the config yields a
        // non-empty legacy script, so it follows config changes.
        boolean legacy = HiveConfig.PERSONALITY != null
                && !MindPersonalityCustomizationRules.legacyScript(HiveConfig.PERSONALITY.get()).isEmpty();
        return legacy ? LegacyImportState.AVAILABLE : LegacyImportState.NONE;
    }

    private static final class Store extends SavedData {
        /**
         * Maps each mind UUID to its personality tag; peek hands out these stored instances
         * directly.
         */
        private final Map<UUID, CompoundTag> minds = new HashMap<>();

        static Store get(MinecraftServer server) {
            // Creates the store on first use and loads it from DATA_NAME otherwise; the null third
            // factory argument means no data-fixer type.
            return server.overworld().getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(Store::new, Store::load, null), DATA_NAME);
        }

        CompoundTag peek(UUID mindId) {
            CompoundTag tag = mindId == null ? null : minds.get(mindId);
            // Absent minds get a fresh empty tag that is not stored, so writes to it are lost
            // unless passed to put().
            return tag == null ? new CompoundTag() : tag;
        }

        void put(UUID mindId, CompoundTag tag) {
            minds.put(mindId, tag);
            // Marks the data dirty so the world save writes it.
            setDirty();
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            // Each mind is saved under its UUID string, as a copy of its tag.
            minds.forEach((id, mind) -> tag.put(id.toString(), mind.copy()));
            return tag;
        }

        static Store load(CompoundTag tag, HolderLookup.Provider registries) {
            Store store = new Store();
            for (String key : tag.getAllKeys()) {
                try {
                    // Keys that are not valid UUIDs are skipped instead of failing the load.
                    store.minds.put(UUID.fromString(key), tag.getCompound(key).copy());
                } catch (IllegalArgumentException ignored) {
                }
            }
            return store;
        }
    }
}
