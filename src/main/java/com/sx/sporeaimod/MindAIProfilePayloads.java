/*
 * Defines the four network payloads behind the per-mind AI profile screen. They are a request for
 * one mind's profile, a change carrying the expected revision, a result with a reason code, and a
 * full sync of the current selection plus every option that can be chosen. Each codec writes
 * fields in the same order its buffer constructor reads them. Strings are capped at 36 characters
 * for mind UUIDs, 64 for profile ids and 32 for the permission mode. Option lists are capped at
 * MAX_OPTIONS entries on both sides. fromSnapshot turns a server snapshot into the sync payload.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIRoutingProfileCatalog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// 单心智 AI Profile 的网络包；Sporeai.registerPayloads 逐个注册。只带 ID 与展示名，不带地址与密钥
public final class MindAIProfilePayloads {
    /**
     * Upper bound on each option list, enforced both when writing and when reading.
     */
    private static final int MAX_OPTIONS = 256;

    private MindAIProfilePayloads() {
    }

    public record ProviderOption(String profileId, String displayName, String publicModelName) {
    }

    public record RequestOption(String profileId, String displayName, int maxOutputTokensCap) {
    }

    public record RequestMindAIProfilePayload(String mindUuid) implements CustomPacketPayload {
        public static final Type<RequestMindAIProfilePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "request_mind_ai_profile"));
        /**
         * The mind id travels as a string capped at 36 characters, the length of a textual UUID.
         */
        public static final StreamCodec<FriendlyByteBuf, RequestMindAIProfilePayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> buf.writeUtf(payload.mindUuid(), 36), buf -> new RequestMindAIProfilePayload(buf.readUtf(36)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * The server compares expectedRevision with the stored revision and answers a mismatch with
     * STALE_REVISION.
     */
    public record SetMindAIProfilePayload(String mindUuid, String providerProfileId, String requestProfileId,
                                          long expectedRevision) implements CustomPacketPayload {
        public static final Type<SetMindAIProfilePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "set_mind_ai_profile"));
        public static final StreamCodec<FriendlyByteBuf, SetMindAIProfilePayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), buf -> new SetMindAIProfilePayload(buf));
        /**
         * Reads in exactly the order write emits them: mind id, provider id, request id, revision.
         */
        public SetMindAIProfilePayload(FriendlyByteBuf buf) { this(buf.readUtf(36), buf.readUtf(64), buf.readUtf(64), buf.readLong()); }
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid, 36); buf.writeUtf(providerProfileId, 64); buf.writeUtf(requestProfileId, 64); buf.writeLong(expectedRevision); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record MindAIProfileResultPayload(String mindUuid, boolean success, String reasonCode) implements CustomPacketPayload {
        public static final Type<MindAIProfileResultPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "mind_ai_profile_result"));
        public static final StreamCodec<FriendlyByteBuf, MindAIProfileResultPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), buf -> new MindAIProfileResultPayload(buf));
        public MindAIProfileResultPayload(FriendlyByteBuf buf) { this(buf.readUtf(36), buf.readBoolean(), buf.readUtf(64)); }
        public void write(FriendlyByteBuf buf) { buf.writeUtf(mindUuid, 36); buf.writeBoolean(success); buf.writeUtf(reasonCode, 64); }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record SyncMindAIProfilePayload(String mindUuid, String mindName, long revision,
                                           String providerProfileId, String requestProfileId,
                                           String providerDisplayName, String providerPublicModelName,
                                           String requestDisplayName, boolean archived, boolean editable,
                                           String permissionMode, List<ProviderOption> providerOptions,
                                           List<RequestOption> requestOptions) implements CustomPacketPayload {
        public static final Type<SyncMindAIProfilePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "sync_mind_ai_profile"));
        public static final StreamCodec<FriendlyByteBuf, SyncMindAIProfilePayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), buf -> new SyncMindAIProfilePayload(buf));

        /**
         * List.copyOf makes both lists immutable and rejects a null list or a null element, so no
         * payload, whether built locally or decoded, shares a mutable list.
         */
        public SyncMindAIProfilePayload {
            providerOptions = List.copyOf(providerOptions);
            requestOptions = List.copyOf(requestOptions);
        }

        public SyncMindAIProfilePayload(FriendlyByteBuf buf) {
            // Unlike the ids, the mind name, display names and model name are read without an
            // explicit cap.
            this(buf.readUtf(36), buf.readUtf(), buf.readLong(), buf.readUtf(64), buf.readUtf(64), buf.readUtf(),
                    buf.readUtf(), buf.readUtf(), buf.readBoolean(), buf.readBoolean(), buf.readUtf(32),
                    readProviders(buf), readRequests(buf));
        }

        private static List<ProviderOption> readProviders(FriendlyByteBuf buf) {
            // The count is clamped to 0..MAX_OPTIONS, so a negative or oversized count cannot size
            // the list beyond 256 entries.
            int size = Math.max(0, Math.min(MAX_OPTIONS, buf.readVarInt()));
            List<ProviderOption> options = new ArrayList<>(size);
            for (int i = 0; i < size; i++) options.add(new ProviderOption(buf.readUtf(64), buf.readUtf(), buf.readUtf()));
            return options;
        }

        private static List<RequestOption> readRequests(FriendlyByteBuf buf) {
            int size = Math.max(0, Math.min(MAX_OPTIONS, buf.readVarInt()));
            List<RequestOption> options = new ArrayList<>(size);
            // Each request option reads its token cap as a varint, matching writeVarInt in write.
            for (int i = 0; i < size; i++) options.add(new RequestOption(buf.readUtf(64), buf.readUtf(), buf.readVarInt()));
            return options;
        }

        /**
         * The fixed fields come first, followed by the two variable-length option lists, each with
         * its own varint count.
         */
        public void write(FriendlyByteBuf buf) {
            buf.writeUtf(mindUuid, 36); buf.writeUtf(mindName); buf.writeLong(revision);
            buf.writeUtf(providerProfileId, 64); buf.writeUtf(requestProfileId, 64);
            buf.writeUtf(providerDisplayName); buf.writeUtf(providerPublicModelName); buf.writeUtf(requestDisplayName);
            buf.writeBoolean(archived); buf.writeBoolean(editable); buf.writeUtf(permissionMode, 32);
            // Only the first MAX_OPTIONS options are sent, and the count written is the truncated
            // size, so it matches what readProviders loops over; 300 options send 256.
            List<ProviderOption> providers = providerOptions.subList(0, Math.min(MAX_OPTIONS, providerOptions.size()));
            buf.writeVarInt(providers.size());
            for (ProviderOption o : providers) { buf.writeUtf(o.profileId(), 64); buf.writeUtf(o.displayName()); buf.writeUtf(o.publicModelName()); }
            // Request options are cut to the same cap in the same way.
            List<RequestOption> requests = requestOptions.subList(0, Math.min(MAX_OPTIONS, requestOptions.size()));
            buf.writeVarInt(requests.size());
            for (RequestOption o : requests) { buf.writeUtf(o.profileId(), 64); buf.writeUtf(o.displayName()); buf.writeVarInt(o.maxOutputTokensCap()); }
        }

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static SyncMindAIProfilePayload fromSnapshot(MindAIProfileSelectionService.Snapshot snapshot) {
        MindAIRoutingProfileCatalog catalog = snapshot.catalog();
        var selection = snapshot.selection();
        // The selected ids are looked up in the catalog. Either may be absent, and its display
        // fields then become empty strings.
        var provider = catalog.providerProfiles().get(selection.providerProfileId());
        var request = catalog.requestProfiles().get(selection.requestProfileId());
        List<ProviderOption> providers = new ArrayList<>();
        // Options follow the iteration order of the catalog maps and carry only the id, display
        // name, and model name or token cap.
        catalog.providerProfiles().forEach((id, p) -> providers.add(new ProviderOption(id, p.displayName(), p.publicModelName())));
        List<RequestOption> requests = new ArrayList<>();
        catalog.requestProfiles().forEach((id, r) -> requests.add(new RequestOption(id, r.displayName(), r.maxOutputTokensCap())));
        // The permission mode travels as its enum name.
        return new SyncMindAIProfilePayload(snapshot.mindId().toString(), snapshot.mindName(), snapshot.revision(),
                selection.providerProfileId(), selection.requestProfileId(),
                provider == null ? "" : provider.displayName(), provider == null ? "" : provider.publicModelName(),
                request == null ? "" : request.displayName(), snapshot.archived(), snapshot.editable(),
                snapshot.permissionMode().name(), providers, requests);
    }
}
