/*
 * Per-session record of token usage. Callers capture a session before sending a request and record
 * against it afterwards. reset() moves to a new session id, so records that still carry the old id
 * are refused. The deque keeps at most CAPACITY entries. summarize turns negative counts, which
 * mean unknown, into zero.
 */
package com.sx.sporeaimod.ai;

import java.util.ArrayDeque;
import java.util.List;
import java.util.UUID;

// 本次服务端会话内的 Token 用量账本（最近 256 条）；计数未知时记为 -1
public final class TokenUsageLedger {
    public static final int CAPACITY = 256;
    public static final TokenUsageLedger SERVER = new TokenUsageLedger();

    public record Session(long id) {
    }

    public record Entry(long time, AIRequestRoute route, long input, long output, long hit,
                        long miss, UUID mindId) {
        public boolean complete() { return input >= 0 && output >= 0; }

        public boolean reportsCache() { return hit >= 0 && miss >= 0; }
    }

    public record Summary(long requests, long total, long input, long output, long cacheInput,
                          long cacheHit, long completeRequests) {
    }

    private final ArrayDeque<Entry> entries = new ArrayDeque<>();
    /**
     * Starts at 1 and only increases, through reset().
     */
    private long session = 1;

    public synchronized Session captureSession() {
        return new Session(session);
    }

    // 服务器启动或停止时调用：清空记录，旧会话发出的请求之后不再入账
    public synchronized void reset() {
        session++;
        entries.clear();
    }

    public synchronized boolean record(Session from, AIRequestRoute route, UUID mindId,
                                       AIUsageLogger.UsageSnapshot usage) {
        // Example: a request captures session 1, the server restarts and reset makes it 2, then
        // record(Session(1), …) returns false and nothing is stored. A null route is refused as
        // well.
        if (from == null || from.id() != session || route == null) return false;
        AIUsageLogger.UsageSnapshot u = usage == null ? AIUsageLogger.UsageSnapshot.unknown() : usage;
        // Drops the oldest entry first, so the size never goes above CAPACITY (256).
        if (entries.size() >= CAPACITY) entries.removeFirst();
        entries.addLast(new Entry(System.currentTimeMillis(), route, u.input(), u.output(),
                u.cacheHit(), u.cacheMiss(), mindId));
        return true;
    }

    public synchronized List<Entry> snapshot() {
        return List.copyOf(entries);
    }

    /**
     * Not synchronized. It works on whatever list it is given, such as the copy from snapshot().
     * Example: an entry with input -1 and output 40 adds 0 and 40, and is not counted as complete.
     */
    public static Summary summarize(List<Entry> entries) {
        long input = 0, output = 0, cacheInput = 0, cacheHit = 0, complete = 0;
        for (Entry e : entries) {
            input += Math.max(0, e.input());
            output += Math.max(0, e.output());
            if (e.complete()) complete++;
            if (e.reportsCache()) {
                // Only entries that report both hit and miss add to cacheInput, so the hit rate
                // cacheHit/cacheInput is not skewed by entries with unknown cache counts.
                cacheInput += e.hit() + e.miss();
                cacheHit += e.hit();
            }
        }
        return new Summary(entries.size(), input + output, input, output, cacheInput, cacheHit,
                complete);
    }
}
