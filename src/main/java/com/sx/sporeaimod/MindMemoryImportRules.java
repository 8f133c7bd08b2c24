/*
 * Builds the archive an import would produce. candidates lists the long-term facts the player can
 * pick by index. plan turns the picked indices and the conversation turns into a new archive that
 * keeps the target's identity fields.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class MindMemoryImportRules {
    public enum Mode { MERGE, REPLACE }

    public record Plan(MindMemoryArchive result, int skippedHiveTurns) {
    }

    private MindMemoryImportRules() {
    }

    // 可勾选的长期记忆：合并 = 现有 + 文件中尚未有的；替换 = 文件中的
    public static List<String> candidates(MindMemoryArchive current, MindMemoryArchive incoming, Mode mode) {
        // Insertion order is kept and duplicates drop out: current [a, b] and incoming [b, c] give
        // [a, b, c] for MERGE and [b, c] for REPLACE.
        LinkedHashSet<String> facts = new LinkedHashSet<>();
        if (mode == Mode.MERGE) facts.addAll(current.longTerm());
        facts.addAll(incoming.longTerm());
        return List.copyOf(facts);
    }

    // recent 开启时带入文件中的对话；人格印记不同时丢弃其中心智（HIVE）的发言。身份字段保持目标心智的
    public static Plan plan(MindMemoryArchive current, MindMemoryArchive incoming, Mode mode, boolean recent,
            List<Integer> selected, int capacity) {
        List<String> candidates = candidates(current, incoming, mode);
        HashSet<Integer> seen = new HashSet<>();
        List<String> facts = new ArrayList<>();
        for (Integer index : selected) {
            // A null, out-of-range or repeated index rejects the whole selection instead of being
            // skipped.
            if (index == null || index < 0 || index >= candidates.size() || !seen.add(index)) throw new MindMemoryFailure("invalid_file");
            facts.add(candidates.get(index));
        }
        if (facts.size() > MindMemoryArchive.MAX_FACTS) throw new MindMemoryFailure("too_large");
        // MERGE starts from the current conversation, so imported turns come after it and are the
        // last to be cut.
        List<MindMemoryArchive.Turn> turns = new ArrayList<>(mode == Mode.MERGE ? current.conversation() : List.of());
        int skipped = 0;
        boolean foreign = !incoming.personalityStamp().equals(current.personalityStamp());
        for (MindMemoryArchive.Turn turn : recent ? incoming.conversation() : List.<MindMemoryArchive.Turn>of()) {
            if (foreign && "HIVE".equals(turn.speaker())) skipped++;
            else turns.add(turn);
        }
        // keep is never below 1, even for a capacity of zero or less; with a capacity of 5 and 8
        // turns, only the last 5 remain.
        int keep = Math.max(1, Math.min(capacity, MindMemoryArchive.MAX_TURNS));
        turns = turns.subList(Math.max(0, turns.size() - keep), turns.size());
        return new Plan(new MindMemoryArchive(current.sourceMindId(), current.sourceName(), current.exportedAt(),
                current.personalityStamp(), facts, turns), skipped);
    }
}
