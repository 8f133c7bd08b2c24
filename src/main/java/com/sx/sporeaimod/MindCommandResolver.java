/*
 * Turns a typed token into one mind id by trying an exact UUID first, then a short id, then a
 * display name. The server overload gathers the candidates from known minds plus archived ones and
 * passes them, with the hive's name lookup, to the package-private overload. That overload returns
 * a status with either the single match or every tied candidate.
 */
package com.sx.sporeaimod;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

/** Resolves a typed mind token (full MindId, short id with or without '#', or name) over known and archived minds. */
public final class MindCommandResolver {
    public enum Status { FOUND, NOT_FOUND, AMBIGUOUS }

    /**
     * mindId is set only for FOUND. candidates holds the one match on FOUND, every tied match on
     * AMBIGUOUS, and nothing on NOT_FOUND.
     */
    public record Resolution(Status status, UUID mindId, Collection<UUID> candidates) {
        public boolean found() { return status == Status.FOUND; }
    }

    private MindCommandResolver() {
    }

    public static Resolution resolve(MinecraftServer server, String token) {
        if (server == null) return new Resolution(Status.NOT_FOUND, null, List.of());
        HiveWorldData hive = HiveWorldData.get(server.overworld());
        // The LinkedHashSet drops ids present in both sources and keeps known minds before
        // archived ones, so candidate order is stable.
        Set<UUID> minds = new LinkedHashSet<>(hive.getKnownMindIds());
        minds.addAll(MultiMindWorldData.get(server.overworld()).getArchivedMindIds());
        return resolve(minds, hive::getMindName, token);
    }

    /**
     * Takes the mind set and name lookup as arguments, so matching can run on plain collections
     * without a server.
     */
    static Resolution resolve(Collection<UUID> minds, Function<UUID, String> names, String token) {
        String wanted = token == null ? "" : token.trim();
        if (wanted.isEmpty()) return new Resolution(Status.NOT_FOUND, null, List.of());
        try {
            // A well-formed UUID settles the lookup: if it is not among the minds the result is
            // NOT_FOUND, with no fallback to short ids or names.
            UUID exact = UUID.fromString(wanted);
            return minds.contains(exact) ? found(exact) : new Resolution(Status.NOT_FOUND, null, List.of());
        } catch (IllegalArgumentException notUuid) {
            // fall through to short id and name
        }
        // Only the short-id comparison strips a leading '#'. Names are compared against the whole
        // trimmed token, so "#ab12" matches a name only if that name is "#ab12" ignoring case.
        String bare = wanted.startsWith("#") ? wanted.substring(1) : wanted;
        Set<UUID> matches = new LinkedHashSet<>();
        for (UUID mindId : minds) {
            if (MindIdentityManager.shortId(mindId).equalsIgnoreCase(bare)) matches.add(mindId);
        }
        // A short id is more specific than a name
        if (matches.isEmpty()) {
            for (UUID mindId : minds) {
                // Reached only when no short id matched. names.apply must give a non-null string
                // for each mind, since equalsIgnoreCase is called on its result.
                if (names.apply(mindId).equalsIgnoreCase(wanted)) matches.add(mindId);
            }
        }
        // For example, two minds both named "Spore" give AMBIGUOUS with both ids, and no match
        // gives NOT_FOUND with an empty list.
        if (matches.size() == 1) return found(matches.iterator().next());
        return new Resolution(matches.isEmpty() ? Status.NOT_FOUND : Status.AMBIGUOUS, null, List.copyOf(matches));
    }

    private static Resolution found(UUID mindId) {
        return new Resolution(Status.FOUND, mindId, List.of(mindId));
    }
}
