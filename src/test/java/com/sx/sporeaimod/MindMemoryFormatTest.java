/*
 * Checks the memory archive format and its transport helpers. An archive must come back unchanged
 * after encode and decode, while files that are malformed, from a newer version, oversized or
 * carry extra keys are refused with a MindMemoryFailure whose reason names the case. Chunk
 * reassembly is driven frame by frame with explicit millisecond timestamps, so ordering and expiry
 * are tested without real waiting. Review and reply payloads are also round-tripped, and a review
 * is checked against the archive it was built from to catch a changed target.
 */
package com.sx.sporeaimod;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class MindMemoryFormatTest {
  /**
   * One 64-character personality stamp is shared by every archive here, so comparisons hinge only
   * on the fields each test changes.
   */
  private static final String STAMP = "a".repeat(64);

  private static MindMemoryArchive archive() {
    return new MindMemoryArchive(UUID.randomUUID(), "Ash", "2026-12-10T10:00:00Z", STAMP,
        List.of("likes moss"), List.of(new MindMemoryArchive.Turn("PLAYER", "hello"), new MindMemoryArchive.Turn("HIVE", "we hear you")));
  }

  private static String reason(Runnable action) {
    // Requires the action to throw MindMemoryFailure and returns its reason, so each check
    // compares a short code string.
    return assertThrows(MindMemoryFailure.class, action::run).reason();
  }

  @Test
  void archiveRoundTripsAndRefusesMalformedFiles() {
    var archive = archive();
    assertEquals(archive, MindMemoryArchive.decode(archive.encode()));
    String json = new String(archive.encode(), StandardCharsets.UTF_8);
    // Swapping the turn speaker "HIVE" for an unrecognised one makes the whole file invalid rather
    // than keeping the odd turn.
    assertEquals("invalid_file", reason(() -> MindMemoryArchive.decode(json.replace("\"HIVE\"", "\"GOD\"").getBytes(StandardCharsets.UTF_8))));
    assertEquals("unknown_version", reason(() -> MindMemoryArchive.decode(json.replace("\"schemaVersion\":1", "\"schemaVersion\":2").getBytes(StandardCharsets.UTF_8))));
    // Every closing brace gains an "extra" key, so an unknown key in any object fails the whole
    // file.
    assertEquals("invalid_file", reason(() -> MindMemoryArchive.decode(json.replace("}", "},\"extra\":1}").getBytes(StandardCharsets.UTF_8))));
    // A zero-filled buffer is not valid JSON, so getting too_large rather than invalid_file shows
    // the size check runs before parsing.
    assertEquals("too_large", reason(() -> MindMemoryArchive.decode(new byte[MindMemoryArchive.MAX_BYTES + 1])));
    // The content stamp ignores the export time.
    var later = new MindMemoryArchive(archive.sourceMindId(), "Ash", "2027-01-01T00:00:00Z", STAMP, archive.longTerm(), archive.conversation());
    // Only the export time differs between the two archives, so their stamps must match.
    assertEquals(archive.contentStamp(), later.contentStamp());
  }

  @Test
  void chunksReassembleInOrderAndDropOutOfOrderFrames() {
    var chunks = new MindMemoryChunks();
    UUID actor = UUID.randomUUID(), request = UUID.randomUUID(), mind = UUID.randomUUID();
    // Frame 0 of 2 at time 0 only starts an assembly, and null means it is not complete yet.
    assertNull(chunks.accept(actor, request, mind, 1, 0, 2, new byte[]{1, 2}, 0));
    // Frame 1 of 2 completes it, joining {1, 2} and {3} in index order.
    assertArrayEquals(new byte[]{1, 2, 3}, chunks.accept(actor, request, mind, 1, 1, 2, new byte[]{3}, 1));
    // A new frame 0, now of 3, starts a fresh assembly under the same actor, request and mind.
    assertNull(chunks.accept(actor, request, mind, 1, 0, 3, new byte[]{1}, 2));
    // Index 2 arrives straight after index 0, skipping 1, so the frame is refused.
    assertEquals("invalid_file", reason(() -> chunks.accept(actor, request, mind, 1, 2, 3, new byte[]{1}, 3)));
    // After a timeout the assembly is gone, so the next frame has nothing to join.
    assertNull(chunks.accept(actor, request, mind, 1, 0, 2, new byte[]{1}, 10));
    // The second frame comes exactly TIMEOUT_MS after the first, which already counts as expired.
    assertEquals("invalid_file", reason(() -> chunks.accept(actor, request, mind, 1, 1, 2, new byte[]{1}, 10 + MindMemoryChunks.TIMEOUT_MS)));
  }

  @Test
  void wireCarriesReviewAndReplyAndDetectsStaleTargets() {
    var archive = archive();
    // The review carries the archive, a flag, fact indices 0 and 1, and the content stamp it was
    // made against.
    var review = new MindMemoryWire.Review(archive, true, List.of(0, 1), archive.contentStamp());
    assertEquals(review, MindMemoryWire.decodeReview(MindMemoryWire.encodeReview(review)));
    // The unchanged archive passes without throwing.
    MindMemoryWire.requireCurrent(review, archive);
    var changed = new MindMemoryArchive(archive.sourceMindId(), "Ash", archive.exportedAt(), STAMP, List.of(), archive.conversation());
    // Only the facts are emptied, but that changes the content stamp, so the review is stale.
    assertEquals("stale", reason(() -> MindMemoryWire.requireCurrent(review, changed)));
    var reply = new MindMemoryWire.Reply(1, "preview", new MindMemoryWire.State(archive, true, false, 200), 3);
    assertEquals(reply, MindMemoryWire.decodeReply(MindMemoryWire.encodeReply(reply)));
    byte[] bytes = MindMemoryWire.encodeReply(reply);
    // One trailing byte after a valid reply fails decoding, so the decoder needs the buffer
    // consumed exactly.
    assertEquals("invalid_file", reason(() -> MindMemoryWire.decodeReply(java.util.Arrays.copyOf(bytes, bytes.length + 1))));
  }
}
