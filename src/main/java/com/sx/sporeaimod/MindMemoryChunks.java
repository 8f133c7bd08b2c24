/*
 * Reassembles a byte payload sent as numbered chunks, keeping one pending assembly per actor. Each
 * accept call evicts stale assemblies and checks the chunk; index 0 starts a new assembly. Later
 * chunks must arrive in order with the same request, mind, operation and total. accept returns the
 * joined bytes on the last chunk and null before it. A mismatch discards the actor's assembly and
 * throws "invalid_file".
 */
package com.sx.sporeaimod;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MindMemoryChunks {
  public static final int CHUNK_BYTES = 8192;
  /**
   * One chunk of slack above the archive limit. MAX_CHUNKS is (262144 + 8192) / 8192 + 1 = 34.
   */
  public static final int MAX_BYTES = MindMemoryArchive.MAX_BYTES + CHUNK_BYTES;
  public static final int MAX_CHUNKS = MAX_BYTES / CHUNK_BYTES + 1;
  public static final long TIMEOUT_MS = 120_000L;
  private final Map<UUID, Assembly> pending = new HashMap<>();

  private static final class Assembly {
    final UUID request, mind; final int operation, total; final long created;
    int next; final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Assembly(UUID request, UUID mind, int operation, int total, long created) {
      this.request = request; this.mind = mind; this.operation = operation; this.total = total; this.created = created;
    }
  }

  public byte[] accept(UUID actor, UUID request, UUID mind, int operation, int index, int total, byte[] bytes, long now) {
    // Drop assemblies that timed out or whose start lies in the future.
    pending.entrySet().removeIf(e -> now - e.getValue().created >= TIMEOUT_MS || now < e.getValue().created);
    if (actor == null || request == null || mind == null || bytes == null || total < 1 || total > MAX_CHUNKS
        || index < 0 || index >= total || bytes.length > CHUNK_BYTES) {
      pending.remove(actor); throw new MindMemoryFailure("invalid_file");
    }
    // Index 0 replaces any existing assembly for the same actor. A new actor is refused with
    // "busy" once 128 assemblies are pending.
    if (index == 0) { if (pending.size() >= 128 && !pending.containsKey(actor)) throw new MindMemoryFailure("busy"); pending.put(actor, new Assembly(request, mind, operation, total, now)); }
    var a = pending.get(actor);
    // Requiring next == index rejects chunks that are skipped, repeated or out of order.
    if (a == null || !a.request.equals(request) || !a.mind.equals(mind) || a.operation != operation || a.total != total || a.next != index || a.bytes.size() + bytes.length > MAX_BYTES) {
      pending.remove(actor); throw new MindMemoryFailure("invalid_file");
    }
    // Returns null until all total chunks have arrived. The finished assembly is then removed, so
    // a later index 0 starts fresh.
    a.bytes.writeBytes(bytes); a.next++; if (a.next < total) return null;
    pending.remove(actor); return a.bytes.toByteArray();
  }
  public void clear(UUID actor) { pending.remove(actor); }
  public void clear() { pending.clear(); }
}
