/*
 * Immutable memory export that is validated on construction, written as JSON in a fixed field
 * order, and parsed back under strict checks. The constructor checks every field and copies both
 * lists. encode writes the JSON and enforces MAX_BYTES. decode rejects malformed UTF-8, wrong
 * token types, duplicate or unknown keys, missing fields and trailing data, then runs the result
 * through the constructor again. Problems are reported as MindMemoryFailure codes "invalid_file",
 * "too_large" or "unknown_version".
 */
package com.sx.sporeaimod;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public record MindMemoryArchive(UUID sourceMindId, String sourceName, String exportedAt,
    String personalityStamp, List<String> longTerm, List<Turn> conversation) {
  /**
   * MAX_BYTES limits the encoded UTF-8 size. MAX_FACTS and MAX_TURNS limit list counts, and
   * MAX_TEXT counts code points per text.
   */
  public static final int MAX_BYTES = 256 * 1024;
  public static final int MAX_FACTS = 12;
  public static final int MAX_TURNS = 200;
  public static final int MAX_TEXT = 8192;
  public record Turn(String speaker, String message) {
    /**
     * Only the speakers PLAYER and HIVE are accepted, and each message must be non-blank.
     */
    public Turn { if (!"PLAYER".equals(speaker) && !"HIVE".equals(speaker)) throw new MindMemoryFailure("invalid_file"); text(message, MAX_TEXT, false); }
  }
  public MindMemoryArchive(UUID sourceMindId, String sourceName, String exportedAt, String personalityStamp,
      List<String> longTerm, List<Turn> conversation) {
    // sourceName may be empty but is limited to 128 code points. exportedAt must parse as an
    // ISO-8601 instant such as "1970-01-01T00:00:00Z".
    if (sourceMindId == null) throw new MindMemoryFailure("invalid_file");
    text(sourceName, 128, true); text(exportedAt, 64, false);
    try { Instant.parse(exportedAt); } catch (Exception e) { throw new MindMemoryFailure("invalid_file"); }
    // The stamp must be exactly 64 lowercase hex characters, the same shape that hash returns.
    if (personalityStamp == null || !personalityStamp.matches("[0-9a-f]{64}")) throw new MindMemoryFailure("invalid_file");
    // Null lists are reported as "too_large", not "invalid_file".
    if (longTerm == null || conversation == null || longTerm.size() > MAX_FACTS || conversation.size() > MAX_TURNS) throw new MindMemoryFailure("too_large");
    for (var fact : longTerm) text(fact, MAX_TEXT, false);
    // The copies are unmodifiable, so changes to the caller's lists do not reach the record.
    longTerm = List.copyOf(longTerm); conversation = List.copyOf(conversation);
    this.sourceMindId = sourceMindId; this.sourceName = sourceName; this.exportedAt = exportedAt;
    this.personalityStamp = personalityStamp; this.longTerm = longTerm; this.conversation = conversation;
  }
  private static void text(String value, int max, boolean allowEmpty) {
    if (value == null || (!allowEmpty && value.isBlank()) || value.codePointCount(0, value.length()) > max) throw new MindMemoryFailure("invalid_file");
    value.codePoints().forEach(c -> { if ((c < 32 && c != '\n' && c != '\t' && c != '\r') || (c >= 0xD800 && c <= 0xDFFF)) throw new MindMemoryFailure("invalid_file"); });
  }
  public byte[] encode() {
    // The format marker and schemaVersion 1 come first, and the other fields follow in a fixed
    // order. contentStamp depends on this fixed order.
    try { var out = new StringWriter(); var w = new JsonWriter(out); w.beginObject().name("format").value("sporeai-memory").name("schemaVersion").value(1L);
      w.name("sourceMindId").value(sourceMindId.toString()).name("sourceName").value(sourceName);
      w.name("exportedAt").value(exportedAt).name("personalityStamp").value(personalityStamp);
      w.name("longTerm").beginArray(); for (String value : longTerm) w.value(value); w.endArray();
      w.name("conversation").beginArray(); for (var turn : conversation) w.beginObject().name("speaker").value(turn.speaker()).name("message").value(turn.message()).endObject();
      // Size is checked only after encoding, so a record within the count limits can still fail as
      // "too_large".
      w.endArray().endObject(); w.close(); var bytes = out.toString().getBytes(StandardCharsets.UTF_8); if (bytes.length > MAX_BYTES) throw new MindMemoryFailure("too_large"); return bytes;
    } catch (MindMemoryFailure e) { throw e; } catch (Exception e) { throw new MindMemoryFailure("invalid_file"); }
  }
  /**
   * nextString would silently turn numbers into text, so the token type is checked first and
   * numbers, booleans and null are rejected.
   */
  private static String string(JsonReader r) throws IOException { if (r.peek() != JsonToken.STRING) throw new MindMemoryFailure("invalid_file"); return r.nextString(); }
  public static MindMemoryArchive decode(byte[] bytes) {
    // The size is checked before any decoding. Null input is reported as "too_large".
    if (bytes == null || bytes.length > MAX_BYTES) throw new MindMemoryFailure("too_large");
    try {
      // REPORT makes invalid UTF-8 throw instead of being replaced, and the catch below turns that
      // into "invalid_file".
      var decoder = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
      var json = decoder.decode(ByteBuffer.wrap(bytes)).toString(); var r = new JsonReader(new StringReader(json)); r.setLenient(false);
      Set<String> keys = new HashSet<>(); UUID mind = null; String name = null; String at = null; String stamp = null;
      List<String> facts = new ArrayList<>(); List<Turn> turns = new ArrayList<>(); r.beginObject();
      // The key set catches repeated top-level keys, which strict Gson would otherwise accept.
      while (r.hasNext()) { var key = r.nextName(); if (!keys.add(key)) throw new MindMemoryFailure("invalid_file"); switch (key) {
        case "format" -> { if (!"sporeai-memory".equals(string(r))) throw new MindMemoryFailure("invalid_file"); }
        // The value must be a JSON number whose literal text is exactly "1". Both 1.0 and 2 give
        // "unknown_version".
        case "schemaVersion" -> { if (r.peek() != JsonToken.NUMBER || !"1".equals(r.nextString())) throw new MindMemoryFailure("unknown_version"); }
        // UUID.fromString accepts forms such as uppercase hex. The round-trip comparison accepts
        // only the canonical lowercase hyphenated form.
        case "sourceMindId" -> { var value = string(r); mind = UUID.fromString(value); if (!mind.toString().equals(value)) throw new MindMemoryFailure("invalid_file"); }
        case "sourceName" -> name = string(r); case "exportedAt" -> at = string(r); case "personalityStamp" -> stamp = string(r);
        // The count is checked before each add, so a 13th fact fails with "too_large" while
        // reading.
        case "longTerm" -> { r.beginArray(); while (r.hasNext()) { if (facts.size() >= MAX_FACTS) throw new MindMemoryFailure("too_large"); facts.add(string(r)); } r.endArray(); }
        // Each turn object may hold only speaker and message, each at most once. A missing field
        // stays null, and the Turn constructor rejects it.
        case "conversation" -> { r.beginArray(); while (r.hasNext()) { if (turns.size() >= MAX_TURNS) throw new MindMemoryFailure("too_large"); String role = null; String message = null; Set<String> fields = new HashSet<>(); r.beginObject(); while (r.hasNext()) { var field = r.nextName(); if (!fields.add(field)) throw new MindMemoryFailure("invalid_file"); switch (field) { case "speaker" -> role = string(r); case "message" -> message = string(r); default -> throw new MindMemoryFailure("invalid_file"); } } r.endObject(); turns.add(new Turn(role, message)); } r.endArray(); }
        default -> throw new MindMemoryFailure("invalid_file"); }
      }
      // Unknown keys already threw, so 8 distinct keys means every field is present. END_DOCUMENT
      // rejects any content after the object.
      r.endObject(); if (keys.size() != 8 || r.peek() != JsonToken.END_DOCUMENT) throw new MindMemoryFailure("invalid_file");
      return new MindMemoryArchive(mind, name, at, stamp, facts, turns);
    } catch (MindMemoryFailure e) { throw e; } catch (Exception e) { throw new MindMemoryFailure("invalid_file"); }
  }
  /**
   * The encoding is hashed with exportedAt replaced by the epoch, so exports of the same content
   * made at different times get the same stamp.
   */
  public String contentStamp() { return hash(new MindMemoryArchive(sourceMindId, sourceName, Instant.EPOCH.toString(), personalityStamp, longTerm, conversation).encode()); }
  /**
   * Returns lowercase hex of SHA-256, which every Java platform must provide, so the
   * missing-algorithm case is treated as impossible.
   */
  public static String hash(byte[] bytes) { try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)); } catch (NoSuchAlgorithmException e) { throw new AssertionError(e); } }
}
