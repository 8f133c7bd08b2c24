/*
 * Turns a mind's relations with other minds into a few lines of prompt text. It keeps relations
 * that involve the mind and have some notable value, and sorts them by state severity, then by
 * latest state change. At most four are kept. Each gets one line with the other mind's name,
 * state, tension, both attitudes, jealousy and pressure when present, one countdown, and the
 * latest events.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public final class MindRelationContextBuilder {
    private static final int MAX_OPPONENTS = 4;
    private static final int RECENT_EVENTS = 2;

    private MindRelationContextBuilder() {
    }

    public static String build(UUID mindId, Collection<MindRelationRecord> relationsOfMind,
                               Set<UUID> archivedMindIds, Function<UUID, String> mindName, long now) {
        // Null or empty input yields an empty string, as does a collection with no notable
        // relations involving the mind.
        if (mindId == null || relationsOfMind == null || relationsOfMind.isEmpty()) return "";
        List<MindRelationRecord> relations = relationsOfMind.stream()
                .filter(relation -> relation != null && relation.involves(mindId) && notable(relation))
                .sorted(Comparator.comparingInt((MindRelationRecord relation) -> MindConflictCommands.stateSeverity(relation.state()))
                        .reversed()
                        .thenComparing(Comparator.comparingLong(MindRelationRecord::lastStateChangeTick).reversed()))
                .limit(MAX_OPPONENTS)
                .toList();
        StringBuilder out = new StringBuilder();
        for (MindRelationRecord relation : relations) {
            UUID other = relation.other(mindId);
            out.append("- 与 ").append(name(mindName, other)).append("：").append(relation.state().label());
            // Archived opponents are still described, with a note that the relation is only
            // history.
            if (archivedMindIds != null && archivedMindIds.contains(other)) {
                out.append("（对方已归档，仅为历史）");
            }
            out.append("；紧张度 ").append(number(relation.tension())).append("/100")
                    .append("，你对她的态度 ").append(number(relation.attitudeToward(mindId, other)))
                    .append("，她对你的态度 ").append(number(relation.attitudeToward(other, mindId)));
            appendIfPresent(out, "，你的嫉妒 ", relation.jealousyToward(mindId, other));
            appendIfPresent(out, "，她的嫉妒 ", relation.jealousyToward(other, mindId));
            appendIfPresent(out, "，领地压力 ", relation.territorialPressure());
            // At most one countdown is shown: the truce time while a truce is active, otherwise
            // the war-qualification time if it has not yet passed.
            if (relation.state() == MindRelationState.TRUCE && relation.truceUntil() > now) {
                out.append("，停战还剩 ").append(duration(relation.truceUntil() - now));
            } else if (relation.warQualifiedUntil() > now) {
                out.append("，开战资格还剩 ").append(duration(relation.warQualifiedUntil() - now));
            }
            List<String> recent = recentEvents(relation, mindId);
            if (!recent.isEmpty()) out.append("；近期：").append(String.join("、", recent));
            out.append('\n');
        }
        // Trimming drops the newline after the last line.
        return out.toString().trim();
    }

    private static boolean notable(MindRelationRecord relation) {
        UUID first = relation.firstMindId();
        UUID second = relation.secondMindId();
        // A neutral relation is kept only if it has events, or tension, pressure, jealousy or an
        // attitude of magnitude at least 1; attitudes count in either sign.
        return relation.state() != MindRelationState.NEUTRAL
                || !relation.majorEvents().isEmpty()
                || relation.tension() >= 1.0D
                || relation.territorialPressure() >= 1.0D
                || Math.abs(relation.attitudeToward(first, second)) >= 1.0D
                || Math.abs(relation.attitudeToward(second, first)) >= 1.0D
                || relation.jealousyToward(first, second) >= 1.0D
                || relation.jealousyToward(second, first) >= 1.0D;
    }


    private static List<String> recentEvents(MindRelationRecord relation, UUID mindId) {
        List<MajorRelationEvent> events = relation.majorEvents();
        List<String> out = new ArrayList<>();
        // Walks back from the end of the event list and stops after two labels, so the last two
        // recorded events are shown, last one first.
        for (int i = events.size() - 1; i >= 0 && out.size() < RECENT_EVENTS; i--) {
            MajorRelationEvent event = events.get(i);
            // Player-sided events get a fixed phrase saying whose side the player took, instead of
            // the generic event label.
            if ("PLAYER_SIDED".equals(event.reason())) {
                out.add(mindId.equals(event.sourceMindId()) ? "玩家站在你这边" : "玩家站在她那边");
                continue;
            }
            String actor = mindId.equals(event.sourceMindId()) ? "你"
                    : event.sourceMindId() == null ? "" : "她";
            out.add((actor.isEmpty() ? "" : actor + "：") + MindRelationEventPrompt.eventLabel(event.reason()));
        }
        return out;
    }

    private static void appendIfPresent(StringBuilder out, String label, double value) {
        if (value >= 1.0D) out.append(label).append(number(value));
    }

    private static String name(Function<UUID, String> mindName, UUID mindId) {
        String name = mindName == null ? null : mindName.apply(mindId);
        // Unnamed minds fall back to "#" plus the first eight characters of the UUID.
        return name == null || name.isBlank() ? "#" + mindId.toString().substring(0, 8) : name;
    }

    private static String number(double value) {
        // Whole values print without decimals (3.0 gives "3"), and others print with one decimal
        // (2.46 gives "2.5").
        return Math.rint(value) == value ? Long.toString(Math.round(value))
                : String.format(Locale.ROOT, "%.1f", value);
    }

    private static String duration(long ticks) {
        // Ticks convert at 20 per second and negatives clamp to zero; 1500 ticks are 75 seconds,
        // printed as 1 minute 15 seconds.
        long seconds = Math.max(0L, ticks) / 20L;
        return seconds >= 60L ? (seconds / 60L) + " 分 " + (seconds % 60L) + " 秒" : seconds + " 秒";
    }
}
