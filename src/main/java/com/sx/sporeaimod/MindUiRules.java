/*
 * Pure helpers for the mind list screen that read no game state. They clean mind names, check
 * whether delete, rename and connect are allowed, and pick a lifecycle status by priority. They
 * also format countdown text, extrapolate countdowns on the client, page through the list with
 * wrap-around, and build a distance-and-arrow navigation line from the player's yaw.
 */
package com.sx.sporeaimod;

import java.util.Locale;

public final class MindUiRules {
    public static final int MAX_NAME_LENGTH = 32;
    /**
     * Eight arrows, one per 45-degree sector, starting at straight ahead and turning clockwise;
     * arrow() indexes them by sector.
     */
    private static final String ARROWS = "↑↗→↘↓↙←↖";

    private MindUiRules() {
    }

    /** Trimmed name without control or formatting codes; "" when empty or longer than 32. */
    public static String normalizeMindName(String raw) {
        if (raw == null) return "";
        StringBuilder clean = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // A section sign starts a two-character formatting code, so it and the following
            // character are both dropped; a sign at the very end simply ends the loop.
            if (c == '§') {
                i++;
            } else if (!Character.isISOControl(c)) {
                clean.append(c);
            }
        }
        String name = clean.toString().trim();
        // Length is counted in code points, so a character outside the basic plane counts once; a
        // name over 32 gives an empty result rather than being cut short.
        return name.codePointCount(0, name.length()) > MAX_NAME_LENGTH ? "" : name;
    }

    /**
     * Deleting needs the mind to be archived and an explicit confirmation, besides owner or
     * manager rights; renaming below is allowed only while not archived.
     */
    public static boolean canDelete(boolean archived, boolean confirmed, boolean canManagePermissions, boolean isOwner) {
        return archived && confirmed && (canManagePermissions || isOwner);
    }

    public static boolean canRename(boolean archived, boolean canManagePermissions, boolean isOwner) {
        return !archived && (canManagePermissions || isOwner);
    }

    public static boolean canConnect(boolean hasLiveBody, boolean archived, boolean permanentlyDead) {
        return hasLiveBody && !archived && !permanentlyDead;
    }

    public static String lifecycleStatus(boolean archived, boolean permanentlyDead, boolean mindGirlDormant,
            boolean nativeRecovery, boolean tumorRecovery, long respawnAt, boolean live, boolean storedHuman) {
        // Checks run in priority order; e.g. an archived mind that is also permanently dead
        // reports ARCHIVED, and tumour recovery outranks remnant recovery.
        if (archived) return "ARCHIVED";
        if (permanentlyDead) return "PERMANENTLY_DEAD";
        if (mindGirlDormant) return "DORMANT_CORE";
        if (tumorRecovery) return "TUMOR_RECOVERY";
        if (nativeRecovery) return "REMNANT_RECOVERY";
        // A negative respawnAt means no respawn is scheduled.
        if (respawnAt >= 0L) return "PENDING_RESPAWN";
        if (!live) return "UNLOADED";
        return storedHuman ? "HUMAN" : "PROTO";
    }

    public static String countdownText(String kind, long ticks) {
        if (kind == null) return "";
        String label = switch (kind) {
            // Null marks the unknown-tumour case, kept apart from the empty label for unrecognised
            // kinds, which produce no text at all.
            case "TUMOR_UNKNOWN" -> null;
            case "TUMOR_GROWTH" -> "肿瘤成熟（实时快照）";
            case "CORE_RESPAWN" -> "核心重构";
            case "WORLD_REBIRTH" -> "心智重生";
            default -> "";
        };
        if (label == null) return "肿瘤成熟：未加载或进度未知";
        if (label.isEmpty()) return "";
        // Zero or negative remaining ticks show the nearly-done text instead of a zero time.
        return label + "：" + (ticks <= 0L ? "即将完成…" : duration(ticks));
    }

    private static String duration(long ticks) {
        // Ticks round up to whole seconds at 20 per second; e.g. 1 tick shows as 00:01, and 72001
        // ticks give 3601 s, shown as 1:00:01.
        long seconds = (ticks + 19L) / 20L;
        long hours = seconds / 3600L;
        long minutes = seconds / 60L % 60L;
        return hours > 0L ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds % 60L)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds % 60L);
    }

    /** Ticks left, extrapolated on the client from the server tick of the last list snapshot. */
    public static long remainingCountdownTicks(long targetTick, long snapshotServerTick, long elapsedClientTicks) {
        // Negative elapsed time is ignored and the result never drops below zero; e.g. target
        // 1200, snapshot 1000 and 50 elapsed ticks give 150.
        return Math.max(0L, targetTick - (snapshotServerTick + Math.max(0L, elapsedClientTicks)));
    }

    public static int cycleViewedIndex(int index, int size, int direction) {
        if (size <= 0) return -1;
        // An out-of-range index restarts at the end when moving back and at the start otherwise.
        // Only the sign of direction counts, and floorMod wraps; e.g. index 0, size 3, direction
        // -5 gives 2.
        if (index < 0 || index >= size) return direction < 0 ? size - 1 : 0;
        return Math.floorMod(index + Integer.signum(direction), size);
    }

    public static String navigationText(String locationKind, String dimension, int x, int y, int z,
            String playerDimension, double playerX, double playerZ, float yaw) {
        boolean live = "LIVE_ENTITY".equals(locationKind);
        // Anything other than a live entity or last-known location, or a missing dimension, yields
        // the no-location text.
        if (!live && !"LAST_KNOWN".equals(locationKind) || dimension == null || dimension.isBlank()) return "暂无可用定位";
        if (!dimension.equals(playerDimension)) {
            return "目标位于 " + dimension + " · X:" + x + " Y:" + y + " Z:" + z;
        }
        double dx = x + 0.5 - playerX;
        double dz = z + 0.5 - playerZ;
        // Horizontal distance only; y is shown in the other-dimension text but plays no part here.
        long distance = Math.round(Math.sqrt(dx * dx + dz * dz));
        return (live ? "核心距离：" : "最后记录：") + distance + " 格 · " + arrow(dx, dz, yaw);
    }

    // Minecraft yaw: 0 faces +Z (south), growing clockwise seen from above
    private static String arrow(double dx, double dz, float yaw) {
        // Within 1.5 blocks (2.25 squared) the target shows as a here-marker instead of a
        // direction.
        if (dx * dx + dz * dz < 2.25) return "◎";
        // atan2(-dx, dz) puts the bearing in the same frame as yaw, so subtracting yaw gives the
        // angle from where the player faces. E.g. a target due east has bearing -90; a player
        // facing east has yaw -90, so the sector is 0, the up arrow.
        double bearing = Math.toDegrees(Math.atan2(-dx, dz));
        int sector = (int) Math.round(wrapDegrees(bearing - yaw) / 45.0);
        return String.valueOf(ARROWS.charAt(Math.floorMod(sector, 8)));
    }

    /**
     * Brings any angle into -180 up to but not including 180; rounding then gives sectors -4..4,
     * and floorMod maps both 4 and -4 to the down arrow.
     */
    private static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) wrapped -= 360.0;
        if (wrapped < -180.0) wrapped += 360.0;
        return wrapped;
    }
}
