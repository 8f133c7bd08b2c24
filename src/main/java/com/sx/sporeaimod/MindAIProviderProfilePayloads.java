/*
 * Defines the packets for listing, saving and deleting server-side provider profiles, and
 * registers their handlers. A request is answered with a sync list. Upsert and delete each return
 * a result, which reply sends together with a fresh list, and both first check the player's
 * management permission. Changes reach disk only through write, which saves the next catalog and
 * reloads runtime profiles after a successful save. Client-bound packets are only stored in
 * MindAIProviderProfileClientState for screens to read.
 */
package com.sx.sporeaimod;

import com.mojang.logging.LogUtils;
import com.sx.sporeaimod.ai.MindAIProviderResolver;
import com.sx.sporeaimod.ai.MindAIRoutingProfileCatalog;
import com.sx.sporeaimod.ai.MindAIRoutingProfileConfig;
import com.sx.sporeaimod.ai.MindAIRoutingRuntime;
import com.sx.sporeaimod.ai.MindAIRoutingSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.slf4j.Logger;

// 服务器独立 AI 配置（Provider Profile）的管理包：仅 OP 可增删改，API Key 只上行、从不下发
public final class MindAIProviderProfilePayloads {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Caps the profile count on both ends: write sends at most 256 entries and readProfiles clamps
     * the count it reads to 256.
     */
    private static final int MAX_PROFILES = 256;

    private MindAIProviderProfilePayloads() {
    }

    /**
     * Admin view of one stored profile. It holds no key text, only hasApiKey, which sync sets when
     * the stored key is not blank.
     */
    public record AdminProviderProfile(String profileId, String displayName, String publicModelName,
                                       String providerPreset, String apiUrl, String model, boolean hasApiKey) {
    }

    public record RequestProviderProfilesPayload() implements CustomPacketPayload {
        public static final Type<RequestProviderProfilesPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "request_provider_profiles"));
        /**
         * The request carries no data: StreamCodec.unit writes nothing and decodes to this one
         * shared instance.
         */
        public static final StreamCodec<FriendlyByteBuf, RequestProviderProfilesPayload> STREAM_CODEC =
                StreamCodec.unit(new RequestProviderProfilesPayload());
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record UpsertProviderProfilePayload(String profileId, String displayName, String publicModelName,
                                               String providerPreset, String apiUrl, String apiKey,
                                               String model) implements CustomPacketPayload {
        public static final Type<UpsertProviderProfilePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "upsert_provider_profile"));
        public static final StreamCodec<FriendlyByteBuf, UpsertProviderProfilePayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), buf -> new UpsertProviderProfilePayload(buf));
        /**
         * Reads the seven strings in the same order write emits them. Changing one order without
         * the other shifts every field into the wrong component.
         */
        public UpsertProviderProfilePayload(FriendlyByteBuf buf) { this(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf()); }
        public void write(FriendlyByteBuf buf) {
            buf.writeUtf(profileId); buf.writeUtf(displayName); buf.writeUtf(publicModelName); buf.writeUtf(providerPreset);
            buf.writeUtf(apiUrl); buf.writeUtf(apiKey); buf.writeUtf(model);
        }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record DeleteProviderProfilePayload(String profileId) implements CustomPacketPayload {
        public static final Type<DeleteProviderProfilePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "delete_provider_profile"));
        public static final StreamCodec<FriendlyByteBuf, DeleteProviderProfilePayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> buf.writeUtf(payload.profileId()), buf -> new DeleteProviderProfilePayload(buf.readUtf()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record SyncProviderProfilesPayload(List<AdminProviderProfile> profiles, boolean canManage,
                                              String message) implements CustomPacketPayload {
        public static final Type<SyncProviderProfilesPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "sync_provider_profiles"));
        public static final StreamCodec<FriendlyByteBuf, SyncProviderProfilesPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), buf -> new SyncProviderProfilesPayload(buf));

        /**
         * The list is copied into an immutable one, and List.copyOf throws NullPointerException on
         * a null list or a null element.
         */
        public SyncProviderProfilesPayload {
            profiles = List.copyOf(profiles);
        }

        /**
         * Arguments evaluate left to right, so the profile list is consumed before the boolean and
         * the message, matching the order write uses.
         */
        public SyncProviderProfilesPayload(FriendlyByteBuf buf) { this(readProfiles(buf), buf.readBoolean(), buf.readUtf()); }

        private static List<AdminProviderProfile> readProfiles(FriendlyByteBuf buf) {
            // The count is clamped into 0..256. A negative count reads no entries, and a count of
            // 300 reads 256.
            int size = Math.max(0, Math.min(MAX_PROFILES, buf.readVarInt()));
            List<AdminProviderProfile> profiles = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // profileId uses the same 64-character limit as in write. The field order
                // profileId, displayName, publicModelName, providerPreset, apiUrl, model,
                // hasApiKey must match write.
                profiles.add(new AdminProviderProfile(buf.readUtf(64), buf.readUtf(), buf.readUtf(), buf.readUtf(),
                        buf.readUtf(), buf.readUtf(), buf.readBoolean()));
            }
            return profiles;
        }

        public void write(FriendlyByteBuf buf) {
            // Sends at most the first 256 profiles. With 300 profiles the count written is 256,
            // which matches the entries that follow.
            List<AdminProviderProfile> sent = profiles.subList(0, Math.min(MAX_PROFILES, profiles.size()));
            buf.writeVarInt(sent.size());
            for (AdminProviderProfile p : sent) {
                buf.writeUtf(p.profileId(), 64); buf.writeUtf(p.displayName()); buf.writeUtf(p.publicModelName());
                buf.writeUtf(p.providerPreset()); buf.writeUtf(p.apiUrl()); buf.writeUtf(p.model()); buf.writeBoolean(p.hasApiKey());
            }
            buf.writeBoolean(canManage);
            buf.writeUtf(message);
        }

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * reasonCode is a short code such as OK, NO_PERMISSION or SAVE_FAILED, limited to 64
     * characters on both ends. message is the text shown to the player.
     */
    public record ProviderProfileMutationResultPayload(String reasonCode, String message) implements CustomPacketPayload {
        public static final Type<ProviderProfileMutationResultPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "provider_profile_result"));
        public static final StreamCodec<FriendlyByteBuf, ProviderProfileMutationResultPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> { buf.writeUtf(payload.reasonCode(), 64); buf.writeUtf(payload.message()); },
                buf -> new ProviderProfileMutationResultPayload(buf.readUtf(64), buf.readUtf()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // Each handler runs through enqueueWork on the main thread, and the ServerPlayer check
        // skips contexts that have no server player.
        registrar.playToServer(RequestProviderProfilesPayload.TYPE, RequestProviderProfilesPayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) PacketDistributor.sendToPlayer(player, sync(player));
        }));
        registrar.playToServer(UpsertProviderProfilePayload.TYPE, UpsertProviderProfilePayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) reply(player, upsert(player, payload));
        }));
        registrar.playToServer(DeleteProviderProfilePayload.TYPE, DeleteProviderProfilePayload.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) reply(player, delete(player, payload.profileId()));
        }));
        // Client handlers only store the payload. Each apply bumps the client-state generation.
        registrar.playToClient(SyncProviderProfilesPayload.TYPE, SyncProviderProfilesPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MindAIProviderProfileClientState.apply(payload)));
        registrar.playToClient(ProviderProfileMutationResultPayload.TYPE, ProviderProfileMutationResultPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MindAIProviderProfileClientState.apply(payload)));
    }

    /**
     * Non-managers get an empty list with canManage false and only an explanation. Managers get
     * one entry per stored provider profile, in the catalog map's iteration order.
     */
    static SyncProviderProfilesPayload sync(ServerPlayer player) {
        if (!MindAIProfilePermissionService.canManagePermissions(player)) {
            return new SyncProviderProfilesPayload(List.of(), false, "只有服务器管理员可以管理 API 地址、API Key 与模型。");
        }
        List<AdminProviderProfile> profiles = new ArrayList<>();
        MindAIRoutingProfileConfig.get().providerProfiles().forEach((id, p) -> profiles.add(new AdminProviderProfile(
                id, p.displayName(), p.publicModelName(), p.providerPreset(), p.apiUrl(), p.model(), !p.apiKey().isBlank())));
        return new SyncProviderProfilesPayload(profiles, true,
                profiles.isEmpty() ? "服务器尚未创建独立 AI 配置。" : "可创建或编辑服务器独立 AI 配置。");
    }

    /**
     * The result is sent before the sync, so the client records the outcome first and then
     * receives the list as it stands after the change.
     */
    private static void reply(ServerPlayer player, ProviderProfileMutationResultPayload result) {
        PacketDistributor.sendToPlayer(player, result);
        PacketDistributor.sendToPlayer(player, sync(player));
    }

    // 空 Key 表示沿用已保存的 Key；新建时必须填写
    static ProviderProfileMutationResultPayload upsert(ServerPlayer player, UpsertProviderProfilePayload payload) {
        // Checks run in a fixed order: permission, id validity, missing key for a new id, then
        // completeness. The first failure returns its reason code and nothing is saved.
        if (!MindAIProfilePermissionService.canManagePermissions(player)) {
            return new ProviderProfileMutationResultPayload("NO_PERMISSION", "只有服务器管理员可以创建或修改独立 AI 的凭据配置。");
        }
        // The id is normalized before the lookup, so ids that normalize the same edit the same
        // profile.
        String id = MindAIProfileSelectionService.normalizeProfileId(payload.profileId());
        if (!MindAIRoutingProfileCatalog.validId(id)) return new ProviderProfileMutationResultPayload("INVALID_REQUEST", "配置 ID 无效。");
        MindAIRoutingProfileCatalog catalog = MindAIRoutingProfileConfig.get();
        var existing = catalog.providerProfiles().get(id);
        // A null key counts as empty, and trimming makes a whitespace-only key also mean "keep the
        // saved key".
        String key = payload.apiKey() == null ? "" : payload.apiKey().trim();
        if (key.isEmpty() && existing == null) {
            return new ProviderProfileMutationResultPayload("MISSING_API_KEY", "新建独立 AI 配置时必须填写 API Key。");
        }
        // existing.apiKey() is reached only when the key is empty. The earlier check already
        // returned when an empty key had no existing profile, so existing is non-null there. The
        // preset is trimmed and uppercased with Locale.ROOT, so " custom " becomes "CUSTOM" under
        // any default locale.
        var profile = new MindAIRoutingProfileCatalog.ProviderProfile(payload.displayName(), payload.publicModelName(),
                payload.providerPreset() == null ? "" : payload.providerPreset().trim().toUpperCase(Locale.ROOT),
                payload.apiUrl(), key.isEmpty() ? existing.apiKey() : key, payload.model());
        // Validation runs before anything is written, so an incomplete profile never reaches the
        // saved catalog.
        if (!MindAIProviderResolver.complete(profile.target())) {
            return new ProviderProfileMutationResultPayload("INCOMPLETE", "独立 AI 配置不完整：请检查供应商、API 地址、API Key 与模型。");
        }
        return write(catalog.withProvider(id, profile), "独立 AI 配置已保存。", "保存独立 AI 配置失败，请检查服务器日志。");
    }

    static ProviderProfileMutationResultPayload delete(ServerPlayer player, String profileId) {
        if (!MindAIProfilePermissionService.canManagePermissions(player)) {
            return new ProviderProfileMutationResultPayload("NO_PERMISSION", "只有服务器管理员可以删除独立 AI 配置。");
        }
        // Unlike upsert, there is no validId check. An unknown id simply returns
        // PROFILE_NOT_FOUND.
        String id = MindAIProfileSelectionService.normalizeProfileId(profileId);
        MindAIRoutingProfileCatalog catalog = MindAIRoutingProfileConfig.get();
        if (!catalog.providerProfiles().containsKey(id)) return new ProviderProfileMutationResultPayload("PROFILE_NOT_FOUND", "找不到该独立 AI 配置。");
        // Deletion is refused while any known mind in the overworld's HiveWorldData has a routing
        // selection naming this profile. The scan stops at the first such mind.
        HiveWorldData hive = HiveWorldData.get(player.server.overworld());
        for (UUID mindId : hive.getKnownMindIds()) {
            MindAIRoutingSelection selection = hive.getMindAIRoutingSelection(mindId);
            if (selection != null && id.equals(selection.providerProfileId())) {
                return new ProviderProfileMutationResultPayload("PROFILE_IN_USE", "该独立 AI 配置仍被心智使用，无法删除。请先让相关心智恢复继承全局 AI。");
            }
        }
        // Delete passes null where upsert passes the new profile.
        return write(catalog.withProvider(id, null), "独立 AI 配置已删除。", "删除独立 AI 配置失败，请检查服务器日志。");
    }

    private static ProviderProfileMutationResultPayload write(MindAIRoutingProfileCatalog next, String ok, String failed) {
        // On IOException the error is logged and SAVE_FAILED is returned, and reloadGlobalProfiles
        // is skipped. The reload runs only after a successful save.
        try {
            MindAIRoutingProfileConfig.save(next);
        } catch (IOException e) {
            LOGGER.error("Could not write the AI profile file", e);
            return new ProviderProfileMutationResultPayload("SAVE_FAILED", failed);
        }
        MindAIRoutingRuntime.reloadGlobalProfiles();
        return new ProviderProfileMutationResultPayload("OK", ok);
    }
}
