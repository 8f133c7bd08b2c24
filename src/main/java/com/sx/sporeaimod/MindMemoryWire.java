/*
 * Converts two message types to and from compact binary form with DataOutputStream and
 * DataInputStream: a Review (incoming archive, recent flag, expected target stamp, up to 24
 * selected indices) and a Reply (kind, message code, skipped turn count, optional State). Every
 * encoder goes through write and every decoder through read, which enforce a total size cap and
 * turn any other exception into MindMemoryFailure codes. Archives are embedded as length-prefixed
 * blocks by the paired archive helpers. The record constructors validate fields, so decoded values
 * pass the same checks as locally built ones.
 */
package com.sx.sporeaimod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class MindMemoryWire {
    private interface Writer {
        void write(DataOutputStream out) throws Exception;
    }

    private interface Reader<T> {
        T read(DataInputStream in) throws Exception;
    }

    /**
     * Size is checked after serializing, allowing 4096 bytes beyond the archive's MAX_BYTES for
     * the surrounding fields.
     */
    private static byte[] write(Writer action) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            action.write(new DataOutputStream(buffer));
            byte[] bytes = buffer.toByteArray();
            if (bytes.length > MindMemoryArchive.MAX_BYTES + 4096) {
                throw new MindMemoryFailure("too_large");
            }
            return bytes;
        } catch (MindMemoryFailure error) {
            throw error;
        } catch (Exception error) {
            throw new MindMemoryFailure("invalid_file");
        }
    }

    private static <T> T read(byte[] bytes, Reader<T> action) {
        if (bytes == null || bytes.length > MindMemoryArchive.MAX_BYTES + 4096) {
            throw new MindMemoryFailure("too_large");
        }
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(bytes));
            T value = action.read(input);
            // Bytes left after a complete parse mean the input does not match the format, so it is
            // rejected rather than ignored.
            if (input.available() != 0) {
                throw new MindMemoryFailure("invalid_file");
            }
            return value;
        } catch (MindMemoryFailure error) {
            throw error;
        } catch (Exception error) {
            throw new MindMemoryFailure("invalid_file");
        }
    }

    private static void archive(
        DataOutputStream output,
        MindMemoryArchive value
    ) throws Exception {
        byte[] bytes = value.encode();
        // The length prefix tells the decoder exactly how many following bytes belong to the
        // archive.
        output.writeInt(bytes.length);
        output.write(bytes);
    }

    private static MindMemoryArchive archive(DataInputStream input) throws Exception {
        int length = input.readInt();
        // Rejects negative lengths and prefixes claiming more bytes than remain; for a
        // ByteArrayInputStream, available() is the exact remaining count, so readNBytes never runs
        // short.
        if (length < 0 || length > MindMemoryArchive.MAX_BYTES || length > input.available()) {
            throw new MindMemoryFailure("too_large");
        }
        return MindMemoryArchive.decode(input.readNBytes(length));
    }

    public record Review(
        MindMemoryArchive incoming,
        boolean recent,
        List<Integer> selected,
        String expectedTargetStamp
    ) {
        public Review(MindMemoryArchive incoming, boolean recent, List<Integer> selected) {
            // An empty stamp is the one non-hex value the compact constructor accepts.
            this(incoming, recent, selected, "");
        }

        public Review {
            selected = List.copyOf(selected);
            // The stamp must be empty or exactly 64 lowercase hex characters; a 64-character
            // uppercase stamp fails.
            if (
                selected.size() > 24
                || expectedTargetStamp == null
                || (
                    !expectedTargetStamp.isEmpty()
                    && !expectedTargetStamp.matches("[0-9a-f]{64}")
                )
            ) {
                throw new MindMemoryFailure("invalid_file");
            }
        }
    }

    public record State(
        MindMemoryArchive archive,
        boolean editable,
        boolean persistent,
        int capacity
    ) {
        public State {
            if (
                archive == null
                || capacity < 1
                || capacity > MindMemoryArchive.MAX_TURNS
            ) {
                throw new MindMemoryFailure("invalid_file");
            }
        }
    }

    public record Reply(
        int kind,
        String message,
        State state,
        int skippedHiveTurns
    ) {
        public Reply {
            // Message codes are limited to 1 to 48 lowercase letters or underscores, so
            // "too_large" passes but "Stale" does not.
            if (
                kind < 0
                || kind > 3
                || message == null
                || !message.matches("[a-z_]{1,48}")
                || skippedHiveTurns < 0
                || skippedHiveTurns > MindMemoryArchive.MAX_TURNS
            ) {
                throw new MindMemoryFailure("invalid_file");
            }
        }
    }

    private MindMemoryWire() {}

    public static byte[] encodeReview(Review value) {
        // Field order must match decodeReview: archive, recent, stamp, count, then indices;
        // writeUTF adds its own two-byte length.
        return write(output -> {
            archive(output, value.incoming());
            output.writeBoolean(value.recent());
            output.writeUTF(value.expectedTargetStamp());
            output.writeInt(value.selected().size());
            for (int index : value.selected()) {
                output.writeInt(index);
            }
        });
    }

    public static Review decodeReview(byte[] bytes) {
        return read(bytes, input -> {
            MindMemoryArchive incoming = archive(input);
            boolean recent = input.readBoolean();
            String expected = input.readUTF();
            int count = input.readInt();
            // The count is checked before the loop, using the same limit of 24 that the Review
            // constructor enforces.
            if (count < 0 || count > 24) {
                throw new MindMemoryFailure("invalid_file");
            }
            ArrayList<Integer> selected = new ArrayList<>();
            for (int counter = 0; counter < count; counter++) {
                selected.add(input.readInt());
            }
            return new Review(incoming, recent, selected, expected);
        });
    }

    public static void requireCurrent(
        Review value,
        MindMemoryArchive current
    ) {
        // Throws "stale" when the review's expected stamp differs from the current archive's
        // content stamp.
        if (!value.expectedTargetStamp().equals(
            current.contentStamp()
        )) {
            throw new MindMemoryFailure("stale");
        }
    }

    public static byte[] encodeReply(Reply value) {
        return write(output -> {
            output.writeInt(value.kind());
            output.writeUTF(value.message());
            output.writeInt(value.skippedHiveTurns());
            // The presence flag precedes the optional state so decodeReply can choose between
            // parsing a State and returning null.
            output.writeBoolean(value.state() != null);
            if (value.state() != null) {
                archive(output, value.state().archive());
                output.writeBoolean(value.state().editable());
                output.writeBoolean(value.state().persistent());
                output.writeInt(value.state().capacity());
            }
        });
    }

    public static Reply decodeReply(byte[] bytes) {
        return read(bytes, input -> {
            int kind = input.readInt();
            String message = input.readUTF();
            int skipped = input.readInt();
            // Java evaluates constructor arguments left to right, so archive, editable, persistent
            // and capacity are read in the order encodeReply wrote them.
            State state = input.readBoolean()
                ? new State(
                    archive(input),
                    input.readBoolean(),
                    input.readBoolean(),
                    input.readInt()
                )
                : null;
            // skipped is read before the state on the wire but passed last to the constructor.
            return new Reply(kind, message, state, skipped);
        });
    }
}
