/*
 * Defines the network payloads for mind personality: one built from a snapshot, a result reply,
 * and five that name a mind and ask to read, set, reset, import or dismiss its personality. Each
 * payload has an id under the spore_ai namespace and a StreamCodec. The two large records write
 * and read their fields by hand, so each constructor must read in exactly the order its write
 * method writes. Style traits go through one shared helper pair, and the reader caps how many a
 * packet may carry.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class MindPersonalityPayloads {
    /**
     * Maximum encoded length for the mind UUID string; the canonical text form of a UUID is 36
     * characters.
     */
    private static final int UUID_LENGTH = 36;
    /**
     * Length cap for trait names and the reply color name, used both on write and on read.
     */
    private static final int NAME_LENGTH = 32;
    /**
     * Length cap for the advanced script text on both sides; writeUtf fails if a longer string is
     * given.
     */
    private static final int SCRIPT_LENGTH = 320;

    private MindPersonalityPayloads() {
    }

    /**
     * Flattens a snapshot into the sync record. The profile is split into its seven axis ints, a
     * null reply color becomes an empty string, and the legacy state is sent both as the enum and
     * as the derived availability flag.
     */
    public static SyncMindPersonalityPayload fromSnapshot(MindPersonalitySnapshot s) {
        MindPersonalityProfile p = s.profile();
        return new SyncMindPersonalityPayload(s.mindId().toString(), s.mindName(), s.shortId(), s.revision(),
                p.yandere(), p.tsundere(), p.aloof(), p.gentle(), p.sharpTongue(), p.dominant(), p.fungalTone(),
                s.replyColor() == null ? "" : s.replyColor().name(), s.styleTraits(), s.advancedScript(),
                s.archived(), s.editable(), s.legacyImportAvailable(), s.legacyImportState(),
                s.affectionStage(), s.bodyStage(), s.humanForm());
    }

    /**
     * All payload ids share the spore_ai namespace, so each path must be unique per payload type.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadType(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", path));
    }

    private static void writeTraits(FriendlyByteBuf buf, List<MindPersonalityStyleTrait> traits) {
        // The count goes first so readTraits knows how many name/strength pairs follow.
        buf.writeVarInt(traits.size());
        for (MindPersonalityStyleTrait trait : traits) {
            buf.writeUtf(trait.name(), NAME_LENGTH);
            buf.writeVarInt(trait.strength());
        }
    }

    private static List<MindPersonalityStyleTrait> readTraits(FriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // A negative or over-limit count is rejected before the list is allocated, so a bad length
        // prefix cannot size it; the exception aborts decoding of the whole packet.
        if (size < 0 || size > MindPersonalityCustomizationRules.MAX_STYLE_TRAITS) {
            throw new IllegalArgumentException("Too many style traits: " + size);
        }
        List<MindPersonalityStyleTrait> traits = new ArrayList<>(size);
        for (int i = 0; i < size; i++) traits.add(new MindPersonalityStyleTrait(buf.readUtf(NAME_LENGTH), buf.readVarInt()));
        // Returns an unmodifiable copy, so decoded payloads hold a trait list that cannot be
        // changed afterwards.
        return List.copyOf(traits);
    }

    public record SyncMindPersonalityPayload(String mindUuid, String mindName, String shortId, long revision,
            int yandere, int tsundere, int aloof, int gentle, int sharpTongue, int dominant, int fungalTone,
            String replyColor, List<MindPersonalityStyleTrait> styleTraits, String advancedScript,
            boolean archived, boolean editable, boolean legacyImportAvailable,
            MindPersonalitySnapshot.LegacyImportState legacyImportState, String affectionStage, String bodyStage,
            boolean humanForm) implements CustomPacketPayload {
        public static final Type<SyncMindPersonalityPayload> TYPE = payloadType("sync_mind_personality");
        /**
         * The codec delegates to write() and the FriendlyByteBuf constructor, so a field added to
         * the record must be added to both at the same position.
         */
        public static final StreamCodec<FriendlyByteBuf, SyncMindPersonalityPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), SyncMindPersonalityPayload::new);
        public SyncMindPersonalityPayload(FriendlyByteBuf buf) {
            // Reads in this order: uuid, name, short id, revision, seven axes, color, traits,
            // script, three flags, legacy state, affection stage, body stage, human form. Name,
            // short id and both stages use readUtf's default limit; uuid, color and script use the
            // tighter caps.
            this(buf.readUtf(UUID_LENGTH), buf.readUtf(), buf.readUtf(), buf.readLong(),
                    buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                    buf.readUtf(NAME_LENGTH), readTraits(buf), buf.readUtf(SCRIPT_LENGTH),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readEnum(MindPersonalitySnapshot.LegacyImportState.class), buf.readUtf(), buf.readUtf(), buf.readBoolean());
        }
        public void write(FriendlyByteBuf buf) {
            buf.writeUtf(mindUuid, UUID_LENGTH); buf.writeUtf(mindName); buf.writeUtf(shortId); buf.writeLong(revision);
            // The seven axes go out in profile order, from yandere through fungalTone, and the
            // constructor reads them back by position.
            for (int axis : new int[]{yandere, tsundere, aloof, gentle, sharpTongue, dominant, fungalTone}) buf.writeVarInt(axis);
            buf.writeUtf(replyColor, NAME_LENGTH); writeTraits(buf, styleTraits); buf.writeUtf(advancedScript, SCRIPT_LENGTH);
            buf.writeBoolean(archived); buf.writeBoolean(editable); buf.writeBoolean(legacyImportAvailable);
            buf.writeEnum(legacyImportState); buf.writeUtf(affectionStage); buf.writeUtf(bodyStage); buf.writeBoolean(humanForm);
        }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record MindPersonalityResultPayload(String mindUuid, boolean success, String reasonCode) implements CustomPacketPayload {
        public static final Type<MindPersonalityResultPayload> TYPE = payloadType("mind_personality_result");
        /**
         * A null mindUuid is sent as an empty string; reason codes are limited to 64 characters,
         * which every Reason constant name fits.
         */
        public static final StreamCodec<FriendlyByteBuf, MindPersonalityResultPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeUtf(p.mindUuid == null ? "" : p.mindUuid, UUID_LENGTH); buf.writeBoolean(p.success); buf.writeUtf(p.reasonCode, 64); },
                buf -> new MindPersonalityResultPayload(buf.readUtf(UUID_LENGTH), buf.readBoolean(), buf.readUtf(64)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record RequestMindPersonalityPayload(String mindUuid) implements CustomPacketPayload {
        public static final Type<RequestMindPersonalityPayload> TYPE = payloadType("request_mind_personality");
        public static final StreamCodec<FriendlyByteBuf, RequestMindPersonalityPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeUtf(p.mindUuid, UUID_LENGTH), buf -> new RequestMindPersonalityPayload(buf.readUtf(UUID_LENGTH)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record SetMindPersonalityPayload(String mindUuid, int yandere, int tsundere, int aloof, int gentle,
            int sharpTongue, int dominant, int fungalTone, List<MindPersonalityStyleTrait> styleTraits,
            String advancedScript, String replyColor, long expectedRevision) implements CustomPacketPayload {
        public static final Type<SetMindPersonalityPayload> TYPE = payloadType("set_mind_personality");
        public static final StreamCodec<FriendlyByteBuf, SetMindPersonalityPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (payload, buf) -> payload.write(buf), SetMindPersonalityPayload::new);
        /**
         * The field order differs from the sync payload (traits, then script, then reply color,
         * then expected revision), and write() must keep this same order.
         */
        public SetMindPersonalityPayload(FriendlyByteBuf buf) {
            this(buf.readUtf(UUID_LENGTH), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                    buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), readTraits(buf), buf.readUtf(SCRIPT_LENGTH),
                    buf.readUtf(NAME_LENGTH), buf.readLong());
        }
        public void write(FriendlyByteBuf buf) {
            buf.writeUtf(mindUuid, UUID_LENGTH);
            for (int axis : new int[]{yandere, tsundere, aloof, gentle, sharpTongue, dominant, fungalTone}) buf.writeVarInt(axis);
            writeTraits(buf, styleTraits); buf.writeUtf(advancedScript, SCRIPT_LENGTH); buf.writeUtf(replyColor, NAME_LENGTH);
            // expectedRevision is the revision the sender last saw;
            // MindPersonalityService.change() rejects the edit with STALE_REVISION if the stored
            // revision differs.
            buf.writeLong(expectedRevision);
        }
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Reset, import and dismiss share the same wire shape: the UUID string followed by the
     * expected revision as a long.
     */
    public record ResetMindPersonalityPayload(String mindUuid, long expectedRevision) implements CustomPacketPayload {
        public static final Type<ResetMindPersonalityPayload> TYPE = payloadType("reset_mind_personality");
        public static final StreamCodec<FriendlyByteBuf, ResetMindPersonalityPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeUtf(p.mindUuid, UUID_LENGTH); buf.writeLong(p.expectedRevision); },
                buf -> new ResetMindPersonalityPayload(buf.readUtf(UUID_LENGTH), buf.readLong()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record ImportLegacyPersonalityPayload(String mindUuid, long expectedRevision) implements CustomPacketPayload {
        public static final Type<ImportLegacyPersonalityPayload> TYPE = payloadType("import_legacy_personality");
        public static final StreamCodec<FriendlyByteBuf, ImportLegacyPersonalityPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeUtf(p.mindUuid, UUID_LENGTH); buf.writeLong(p.expectedRevision); },
                buf -> new ImportLegacyPersonalityPayload(buf.readUtf(UUID_LENGTH), buf.readLong()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record DismissLegacyPersonalityPayload(String mindUuid, long expectedRevision) implements CustomPacketPayload {
        public static final Type<DismissLegacyPersonalityPayload> TYPE = payloadType("dismiss_legacy_personality");
        public static final StreamCodec<FriendlyByteBuf, DismissLegacyPersonalityPayload> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> { buf.writeUtf(p.mindUuid, UUID_LENGTH); buf.writeLong(p.expectedRevision); },
                buf -> new DismissLegacyPersonalityPayload(buf.readUtf(UUID_LENGTH), buf.readLong()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
