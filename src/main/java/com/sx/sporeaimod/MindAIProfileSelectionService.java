/*
 * Builds a per-player view of a mind's AI routing selection and applies changes to it.
 * mutateSelection trims both ids and treats null as empty, then runs check. On success it stores
 * the selection in world data and in the global routing registry, then returns a freshly built
 * snapshot. A mind counts as known when hive data lists it or multi-mind data has it archived. It
 * counts as archived when it is archived there or permanently dead.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.MindAIProfileMutationResult.Reason;
import com.sx.sporeaimod.ai.MindAIProfilePermissionMode;
import com.sx.sporeaimod.ai.MindAIRoutingProfileCatalog;
import com.sx.sporeaimod.ai.MindAIRoutingProfileConfig;
import com.sx.sporeaimod.ai.MindAIRoutingRegistry;
import com.sx.sporeaimod.ai.MindAIRoutingSelection;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Reads and changes which provider/request profile a mind uses; the revision guards against stale edits. */
public final class MindAIProfileSelectionService {
    private MindAIProfileSelectionService() {
    }

    // 服务端视图；下发前由 MindAIProfilePayloads.fromSnapshot 去掉地址与密钥
    public record Snapshot(UUID mindId, String mindName, long revision, MindAIRoutingSelection selection,
                           MindAIRoutingProfileCatalog catalog, boolean archived, boolean editable,
                           MindAIProfilePermissionMode permissionMode) {
    }

    public static Snapshot snapshot(ServerPlayer player, UUID mindId) {
        ServerLevel overworld = player.server.overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        MultiMindWorldData multi = MultiMindWorldData.get(overworld);
        // Unknown minds yield null instead of a snapshot.
        if (!known(hive, multi, mindId)) return null;
        boolean archived = archived(hive, multi, mindId);
        MindAIRoutingSelection selection = hive.getMindAIRoutingSelection(mindId);
        // A mind with no stored selection shows INHERIT, and an archived mind is never editable,
        // even for an operator.
        return new Snapshot(mindId, hive.getMindName(mindId), hive.getMindAIRoutingRevision(mindId),
                selection == null ? MindAIRoutingSelection.INHERIT : selection, MindAIRoutingProfileConfig.get(),
                archived, !archived && MindAIProfilePermissionService.canEdit(player, mindId),
                HiveConfig.AI_PROFILE_PERMISSION_MODE.get());
    }

    public static MindAIProfileMutationResult mutateSelection(ServerPlayer player, UUID mindId,
            String providerProfileId, String requestProfileId, long expectedRevision) {
        ServerLevel overworld = player.server.overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        MultiMindWorldData multi = MultiMindWorldData.get(overworld);
        MindAIRoutingSelection selection = new MindAIRoutingSelection(
                normalizeProfileId(providerProfileId), normalizeProfileId(requestProfileId));
        Reason reason = check(selection, known(hive, multi, mindId), archived(hive, multi, mindId),
                MindAIProfilePermissionService.canEdit(player, mindId), MindAIRoutingProfileConfig.get(),
                expectedRevision, hive.getMindAIRoutingRevision(mindId));
        if (reason != Reason.OK) return MindAIProfileMutationResult.failure(reason);
        // The selection goes to both the saved world data and the global routing registry, so the
        // returned snapshot, which reads world data, already shows it.
        hive.setMindAIRoutingSelection(mindId, selection);
        MindAIRoutingRegistry.global().select(mindId, selection);
        return MindAIProfileMutationResult.ok(snapshot(player, mindId));
    }

    // 检查顺序固定：ID 格式、心智存在、未归档、权限、Profile 存在、revision 一致
    public static Reason check(MindAIRoutingSelection selection, boolean known, boolean archived, boolean canEdit,
            MindAIRoutingProfileCatalog catalog, long expectedRevision, long revision) {
        String provider = selection.providerProfileId();
        String request = selection.requestProfileId();
        // An empty id passes the format check and, further down, needs no catalog entry.
        if (!validOrEmpty(provider) || !validOrEmpty(request)) return Reason.INVALID_REQUEST;
        if (!known) return Reason.MIND_NOT_FOUND;
        if (archived) return Reason.ARCHIVED_MIND;
        if (!canEdit) return Reason.NO_PERMISSION;
        if (!provider.isEmpty() && !catalog.providerProfiles().containsKey(provider)
                || !request.isEmpty() && !catalog.requestProfiles().containsKey(request)) {
            return Reason.PROFILE_NOT_FOUND;
        }
        // The revision is compared last. An expected 3 against a stored 4 gives STALE_REVISION
        // only when every earlier check passed, so a player without permission sees NO_PERMISSION
        // even with a stale revision.
        return expectedRevision == revision ? Reason.OK : Reason.STALE_REVISION;
    }

    public static String normalizeProfileId(String value) {
        // Null becomes empty and surrounding whitespace is trimmed, so " a " and "a" select the
        // same profile.
        return value == null ? "" : value.trim();
    }

    private static boolean validOrEmpty(String id) {
        return id.isEmpty() || MindAIRoutingProfileCatalog.validId(id);
    }

    private static boolean known(HiveWorldData hive, MultiMindWorldData multi, UUID mindId) {
        return mindId != null && (hive.getKnownMindIds().contains(mindId) || multi.isArchived(mindId));
    }

    private static boolean archived(HiveWorldData hive, MultiMindWorldData multi, UUID mindId) {
        // A permanently dead mind that is still listed as known counts as archived, so check
        // answers ARCHIVED_MIND for it.
        return multi.isArchived(mindId) || hive.isPermanentlyDead(mindId);
    }
}
