package com.sx.sporeaimod;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

// Short-term dialogue of one player with one mind: the newest PLAYER/HIVE turns, oldest dropped first.
public final class ConversationMemory {
    static final int MAX_LINE = 1000;
    private final Deque<MindMemoryArchive.Turn> turns = new ArrayDeque<>();
    private final int capacity;

    /**
     * Capacity is at least 1, so add always keeps the newest turn.
     */
    public ConversationMemory(int capacity) {
        this.capacity = Math.max(1, capacity);
    }

    // Same rule as MindMemoryServer.capacity(): two turns per remembered exchange, at least four.
    public static int configuredCapacity() {
        return Math.max(4, HiveConfig.MEMORY_CONTEXT_LIMIT.get() * 2);
    }

    public synchronized void add(String speaker, String message) {
        String text = clean(message);
        if (text.isEmpty()) return;
        turns.addLast(new MindMemoryArchive.Turn(speaker, text));
        while (turns.size() > capacity) turns.removeFirst();
    }

    public synchronized void replace(List<MindMemoryArchive.Turn> replacement) {
        turns.clear();
        if (replacement == null) return;
        // Every turn goes through add, so it is cleaned, empty ones are dropped, and only the
        // newest capacity turns remain.
        for (MindMemoryArchive.Turn turn : replacement) add(turn.speaker(), turn.message());
    }

    public synchronized List<MindMemoryArchive.Turn> turns() {
        // A snapshot copy that callers can read without holding the lock.
        return List.copyOf(turns);
    }

    public synchronized String toPrompt(String botName) {
        if (turns.isEmpty()) return "（暂无对话）\n";
        StringBuilder out = new StringBuilder();
        for (MindMemoryArchive.Turn turn : turns) {
            // Newlines are flattened so each turn stays on one prompt line.
            out.append("PLAYER".equals(turn.speaker()) ? "玩家" : botName).append(": ")
                    .append(turn.message().replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    // Drops control and formatting characters and caps the length, so every kept line is a valid archive turn.
    static String clean(String text) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        int[] points = text.codePoints().toArray();
        for (int i = 0; i < points.length; i++) {
            int c = points[i];
            // '§' drops the following code point as well. Lone surrogates are dropped, and control
            // characters become spaces.
            if (c == '§') i++;
            else if (c < 0xD800 || c > 0xDFFF) out.appendCodePoint(c < 32 || c == 127 ? ' ' : c);
        }
        String clean = out.toString().strip();
        // Caps by code points, so a surrogate pair is never split. For example, 1200 code points
        // keep the first 1000.
        return clean.codePointCount(0, clean.length()) <= MAX_LINE
                ? clean : clean.substring(0, clean.offsetByCodePoints(0, MAX_LINE));
    }
}
