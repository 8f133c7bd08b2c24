/*
 * Marks, per thread and by object identity, the bodies whose cocoon insertion is in progress,
 * keeping a nesting count for each. enter adds one to a body's count, close takes one away, and
 * contains reports whether any scope is still open for the body on the calling thread. Scopes are
 * meant for try-with-resources on the thread that opened them.
 */
package com.sx.sporeaimod;

import java.util.IdentityHashMap;
import java.util.Objects;

/**
 * Reentrant, per-thread marker for bodies whose cocoon insertion is in progress.
 */
final class MindCocoonInsertionScope implements AutoCloseable {

    /**
     * Identity keys stop equal but distinct bodies from merging. The map is removed once it is
     * empty, so no empty map stays attached to the thread.
     */
    private static final ThreadLocal<IdentityHashMap<Object, Integer>> PENDING = new ThreadLocal<>();

    private final Object body;
    private final Thread owner;
    private boolean closed;

    private MindCocoonInsertionScope(Object body) {
        this.body = Objects.requireNonNull(body);
        this.owner = Thread.currentThread();
        IdentityHashMap<Object, Integer> pending = PENDING.get();
        if (pending == null) {
            pending = new IdentityHashMap<>();
            PENDING.set(pending);
        }
        pending.put(body, pending.getOrDefault(body, 0) + 1);
    }

    static MindCocoonInsertionScope enter(Object body) {
        return new MindCocoonInsertionScope(body);
    }

    static boolean contains(Object body) {
        IdentityHashMap<Object, Integer> pending = PENDING.get();
        return pending != null && pending.containsKey(body);
    }

    @Override
    public void close() {
        // Closing on another thread would change that thread's map, which does not hold this
        // entry.
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Cocoon scope closed on another thread");
        }
        // A second close does nothing, so the count for the body drops only once.
        if (closed) return;
        closed = true;
        IdentityHashMap<Object, Integer> pending = PENDING.get();
        int depth = pending.get(body);
        if (depth == 1) pending.remove(body); else pending.put(body, depth - 1);
        if (pending.isEmpty()) PENDING.remove();
    }
}
