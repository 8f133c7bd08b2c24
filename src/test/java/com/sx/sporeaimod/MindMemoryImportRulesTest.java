/*
 * Exercises the memory import pipeline, from choosing facts to writing files. candidates and plan
 * combine a current archive with an incoming one in MERGE or REPLACE mode, given a turns flag,
 * selected fact indices and a turn limit. A consent is bound to one preview and mode. The commit
 * guard checks a ticket against the current player, mind, stamp, time and permissions, and only
 * then runs the backup and then the apply step. The file helper writes, lists and reads archives
 * inside one folder. Every refusal surfaces as a MindMemoryFailure reason.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.*;

import com.sx.sporeaimod.MindMemoryArchive.Turn;
import com.sx.sporeaimod.MindMemoryImportRules.Mode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class MindMemoryImportRulesTest {
    /**
     * Fixed IDs for the player, the target mind and the source mind, so ticket checks can swap one
     * identity at a time.
     */
    static final UUID P = new UUID(0L, 1L), M = new UUID(0L, 2L), SRC = new UUID(0L, 3L);
    /**
     * Two distinct stamps: an incoming archive stamped OTHER counts as a different personality
     * from the target.
     */
    static final String STAMP = "a".repeat(64), OTHER = "b".repeat(64);
    static final Turn P1 = new Turn("PLAYER", "p1"), H1 = new Turn("HIVE", "h1"), P2 = new Turn("PLAYER", "p2"), H2 = new Turn("HIVE", "h2");

    static MindMemoryArchive archive(UUID id, String name, String stamp, List<String> facts, List<Turn> turns) {
        return new MindMemoryArchive(id, name, "2024-01-01T00:00:00Z", stamp, facts, turns);
    }

    static void fails(String reason, Executable action) {
        assertEquals(reason, assertThrows(MindMemoryFailure.class, action).reason());
    }

    @Test
    void mergeOffersNewFactsAppendsTurnsTrimsAndSkipsForeignHiveTurns() {
        var current = archive(M, "Target", STAMP, List.of("a", "b"), List.of(P1, H1));
        var same = archive(SRC, "Src", STAMP, List.of("b", "c"), List.of(P2, H2));
        // MERGE offers the current facts, then the incoming ones not already present, so "b"
        // appears once.
        assertEquals(List.of("a", "b", "c"), MindMemoryImportRules.candidates(current, same, Mode.MERGE));
        // Indices 0 and 2 pick "a" and "c". The limit of 3 keeps the last three of the four merged
        // turns P1, H1, P2, H2, dropping P1.
        var plan = MindMemoryImportRules.plan(current, same, Mode.MERGE, true, List.of(0, 2), 3);
        assertEquals(List.of("a", "c"), plan.result().longTerm());
        assertEquals(List.of(H1, P2, H2), plan.result().conversation());
        var foreign = archive(SRC, "Src", OTHER, List.of("c"), List.of(P2, H2));
        // With a different stamp, incoming HIVE turns are dropped and counted while PLAYER turns
        // are kept: P2 is appended and H2 is skipped.
        plan = MindMemoryImportRules.plan(current, foreign, Mode.MERGE, true, List.of(), 10);
        assertEquals(List.of(P1, H1, P2), plan.result().conversation());
        assertEquals(1, plan.skippedHiveTurns());
        // The result keeps the target's ID, name and stamp, not the source's.
        assertEquals(List.of(M, "Target", STAMP), List.of(plan.result().sourceMindId(), plan.result().sourceName(), plan.result().personalityStamp()));
        // With the turns flag false, MERGE leaves the current conversation untouched.
        assertEquals(List.of(P1, H1), MindMemoryImportRules.plan(current, same, Mode.MERGE, false, List.of(), 10).result().conversation());
    }

    @Test
    void replaceTakesIncomingFactsAndTurnsAndRejectsBadSelections() {
        var current = archive(M, "Target", STAMP, List.of("a"), List.of(P1, H1));
        var incoming = archive(SRC, "Src", STAMP, List.of("x", "y"), List.of(P2, H2));
        // REPLACE offers only the incoming facts, ignoring the current "a".
        assertEquals(List.of("x", "y"), MindMemoryImportRules.candidates(current, incoming, Mode.REPLACE));
        var plan = MindMemoryImportRules.plan(current, incoming, Mode.REPLACE, true, List.of(1), 10);
        assertEquals(List.of("y"), plan.result().longTerm());
        assertEquals(List.of(P2, H2), plan.result().conversation());
        // REPLACE without turns empties the conversation rather than keeping the current one.
        assertTrue(MindMemoryImportRules.plan(current, incoming, Mode.REPLACE, false, List.of(), 10).result().conversation().isEmpty());
        // Index 2 is past the two candidates, and on the next line a repeated index is refused the
        // same way.
        fails("invalid_file", () -> MindMemoryImportRules.plan(current, incoming, Mode.REPLACE, false, List.of(2), 10));
        fails("invalid_file", () -> MindMemoryImportRules.plan(current, incoming, Mode.REPLACE, false, List.of(0, 0), 10));
        var full = archive(M, "Target", STAMP, IntStream.range(0, 12).mapToObj(i -> "f" + i).toList(), List.of());
        // Twelve current facts plus "x" and "y" give 14 candidates, and keeping 13 of them exceeds
        // the allowed size.
        fails("too_large", () -> MindMemoryImportRules.plan(full, incoming, Mode.MERGE, false, IntStream.range(0, 13).boxed().toList(), 10));
    }

    @Test
    void consentHoldsOnlyForTheSamePreviewAndModeOnce() {
        UUID preview = UUID.randomUUID();
        var consent = new MindMemoryImportConsent(preview, Mode.REPLACE);
        // A different preview, a different mode and the true flag are each refused. The next line
        // still succeeds, so these refusals do not use up the consent.
        assertFalse(consent.confirm(UUID.randomUUID(), Mode.REPLACE, false) || consent.confirm(preview, Mode.MERGE, false) || consent.confirm(preview, Mode.REPLACE, true));
        assertTrue(consent.confirm(preview, Mode.REPLACE, false));
        // The same call fails a second time, because one success spends the consent.
        assertFalse(consent.confirm(preview, Mode.REPLACE, false));
    }

    @Test
    void commitGuardRefusesStaleDeniedAndDisabledAndBacksUpBeforeApplying() {
        // Ticket for player P, mind M and STAMP, bounded at time 1000: calls at 10 fall within it,
        // and a call at 1000 is already stale.
        var ticket = new MindMemoryCommitGuard.Ticket(P, M, STAMP, 1000);
        List<String> log = new ArrayList<>();
        Runnable backup = () -> log.add("backup"), apply = () -> log.add("apply");
        fails("stale", () -> MindMemoryCommitGuard.commit(ticket, P, M, STAMP, true, true, 1000, backup, apply));
        fails("stale", () -> MindMemoryCommitGuard.commit(ticket, P, M, OTHER, true, true, 10, backup, apply));
        // Putting the source ID in place of either the player or the mind makes the ticket stale.
        for (UUID[] who : new UUID[][] {{SRC, M}, {P, SRC}}) fails("stale", () -> MindMemoryCommitGuard.commit(ticket, who[0], who[1], STAMP, true, true, 10, backup, apply));
        fails("denied", () -> MindMemoryCommitGuard.commit(ticket, P, M, STAMP, false, true, 10, backup, apply));
        fails("persistence_disabled", () -> MindMemoryCommitGuard.commit(ticket, P, M, STAMP, true, false, 10, backup, apply));
        // A failing backup propagates its own exception, and apply is never reached.
        assertThrows(UncheckedIOException.class, () -> MindMemoryCommitGuard.commit(ticket, P, M, STAMP, true, true, 10,
                () -> { throw new UncheckedIOException(new IOException("disk")); }, apply));
        // No refused commit ran either step, and the failing backup stopped apply.
        assertTrue(log.isEmpty());
        MindMemoryCommitGuard.commit(ticket, P, M, STAMP, true, true, 10, backup, apply);
        // On success the backup runs strictly before the apply step.
        assertEquals(List.of("backup", "apply"), log);
    }

    @Test
    void filesAreNamedUniquelyListedSortedAndReadOnlyInsideTheFolder(@TempDir Path dir) throws Exception {
        // The name holds a space and a slash, which must not reach the file name as they stand.
        var memory = archive(M, "My Mind/1", STAMP, List.of("a"), List.of(P1));
        Path folder = dir.resolve("memories"), first = MindMemoryFiles.write(folder, memory), second = MindMemoryFiles.write(folder, memory);
        // Writing twice gives two paths. The prefix shows the name sanitised to "My_Mind_1",
        // followed by the start of the mind's UUID.
        assertTrue(!first.equals(second) && first.getFileName().toString().startsWith("My_Mind_1-00000000-"));
        Files.writeString(dir.resolve("memories/notes.txt"), "x");
        // notes.txt is left out, and the remaining names come back sorted.
        var names = MindMemoryFiles.list(folder);
        assertEquals(List.of(first.getFileName().toString(), second.getFileName().toString()).stream().sorted().toList(), names);
        assertEquals(memory, MindMemoryFiles.read(folder, names.get(0)));
        // A folder that does not exist lists as empty rather than failing.
        assertEquals(List.of(), MindMemoryFiles.list(dir.resolve("none")));
        Files.write(dir.resolve("outside.json"), memory.encode());
        // A valid archive reached through ".." is still refused, because reads stay inside the
        // folder.
        fails("invalid_file", () -> MindMemoryFiles.read(folder, "../outside.json"));
        Files.write(dir.resolve("memories/big.json"), new byte[MindMemoryArchive.MAX_BYTES + 1]);
        // The size limit holds for reads from disk as well as for decoding.
        fails("too_large", () -> MindMemoryFiles.read(folder, "big.json"));
    }
}
