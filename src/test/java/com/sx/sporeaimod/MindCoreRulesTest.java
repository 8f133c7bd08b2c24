package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sx.sporeaimod.MindCommandResolver.Resolution;
import com.sx.sporeaimod.MindCommandResolver.Status;
import com.sx.sporeaimod.MindLifecycleRules.WorldRebirthMode;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MindCoreRulesTest {
    static final UUID A = UUID.fromString("1a2b3c4d-0000-0000-0000-00000000000a");
    static final UUID B = UUID.fromString("5e6f7a8b-0000-0000-0000-00000000000b");
    static final UUID C = UUID.fromString("9c0d1e2f-0000-0000-0000-00000000000c");

    @Nested
    class MindList {
        @Test
        void statusFollowsLifecyclePrecedence() {
            assertEquals("ARCHIVED", MindUiRules.lifecycleStatus(true, true, true, true, true, 5, true, true));
            assertEquals("PERMANENTLY_DEAD", MindUiRules.lifecycleStatus(false, true, true, true, true, 5, true, true));
            assertEquals("DORMANT_CORE", MindUiRules.lifecycleStatus(false, false, true, true, true, 5, true, true));
            assertEquals("TUMOR_RECOVERY", MindUiRules.lifecycleStatus(false, false, false, true, true, 5, true, true));
            assertEquals("REMNANT_RECOVERY", MindUiRules.lifecycleStatus(false, false, false, true, false, 5, true, true));
            assertEquals("PENDING_RESPAWN", MindUiRules.lifecycleStatus(false, false, false, false, false, 0, true, true));
            assertEquals("UNLOADED", MindUiRules.lifecycleStatus(false, false, false, false, false, -1, false, true));
            assertEquals("HUMAN", MindUiRules.lifecycleStatus(false, false, false, false, false, -1, true, true));
            assertEquals("PROTO", MindUiRules.lifecycleStatus(false, false, false, false, false, -1, true, false));
        }

        @Test
        void connectRenameAndDeletePermissions() {
            assertTrue(MindUiRules.canConnect(true, false, false));
            assertFalse(MindUiRules.canConnect(false, false, false));
            assertFalse(MindUiRules.canConnect(true, true, false));
            assertFalse(MindUiRules.canConnect(true, false, true));
            assertTrue(MindUiRules.canRename(false, true, false));
            assertTrue(MindUiRules.canRename(false, false, true));
            assertFalse(MindUiRules.canRename(false, false, false));
            assertFalse(MindUiRules.canRename(true, true, true));
            assertTrue(MindUiRules.canDelete(true, true, true, false));
            assertTrue(MindUiRules.canDelete(true, true, false, true));
            assertFalse(MindUiRules.canDelete(true, true, false, false));
            assertFalse(MindUiRules.canDelete(true, false, true, true));
            assertFalse(MindUiRules.canDelete(false, true, true, true));
        }

        @Test
        void browsingWrapsAroundAndEmptyListHasNoSelection() {
            assertEquals(-1, MindUiRules.cycleViewedIndex(0, 0, 1));
            assertEquals(0, MindUiRules.cycleViewedIndex(2, 3, 1));
            assertEquals(2, MindUiRules.cycleViewedIndex(0, 3, -1));
            assertEquals(0, MindUiRules.cycleViewedIndex(-1, 3, 1));
            assertEquals(2, MindUiRules.cycleViewedIndex(7, 3, -1));
        }
    }

    @Nested
    class Countdown {
        @Test
        void textMatchesTheHudPatterns() {
            assertEquals("", MindUiRules.countdownText("NONE", 100));
            assertEquals("肿瘤成熟：未加载或进度未知", MindUiRules.countdownText("TUMOR_UNKNOWN", -1));
            assertEquals("肿瘤成熟（实时快照）：00:05", MindUiRules.countdownText("TUMOR_GROWTH", 100));
            assertEquals("核心重构：01:01", MindUiRules.countdownText("CORE_RESPAWN", 1201));
            assertEquals("心智重生：1:00:00", MindUiRules.countdownText("WORLD_REBIRTH", 72_000));
            assertEquals("心智重生：即将完成…", MindUiRules.countdownText("WORLD_REBIRTH", 0));
        }

        @Test
        void remainingTicksAreExtrapolatedFromTheSnapshot() {
            assertEquals(400, MindUiRules.remainingCountdownTicks(1_500, 1_000, 100));
            assertEquals(0, MindUiRules.remainingCountdownTicks(1_500, 1_000, 900));
        }
    }

    @Nested
    class Navigation {
        @Test
        void distanceAndArrowRelativeToYaw() {
            // Yaw 0 faces +Z: a target ahead is ↑, one to -X is on the right
            assertEquals("核心距离：20 格 · ↑", MindUiRules.navigationText("LIVE_ENTITY", "minecraft:overworld", 0, 64, 20, "minecraft:overworld", 0.5, 0.5, 0f));
            assertEquals("最后记录：10 格 · →", MindUiRules.navigationText("LAST_KNOWN", "minecraft:overworld", -10, 64, 0, "minecraft:overworld", 0.5, 0.5, 0f));
            assertEquals("最后记录：10 格 · ↓", MindUiRules.navigationText("LAST_KNOWN", "minecraft:overworld", 0, 64, -10, "minecraft:overworld", 0.5, 0.5, 0f));
            assertEquals("核心距离：0 格 · ◎", MindUiRules.navigationText("LIVE_ENTITY", "minecraft:overworld", 0, 64, 0, "minecraft:overworld", 0.5, 0.5, 90f));
        }

        @Test
        void otherDimensionOrNoLocation() {
            assertEquals("目标位于 minecraft:the_nether · X:1 Y:2 Z:3", MindUiRules.navigationText("LIVE_ENTITY", "minecraft:the_nether", 1, 2, 3, "minecraft:overworld", 0, 0, 0f));
            assertEquals("暂无可用定位", MindUiRules.navigationText("NONE", "", 0, 0, 0, "minecraft:overworld", 0, 0, 0f));
        }
    }

    @Nested
    class NamesAndIds {
        final Map<UUID, String> names = Map.of(A, "Alpha", B, "Twin", C, "twin");

        Resolution resolve(String token) {
            return MindCommandResolver.resolve(List.of(A, B, C), names::get, token);
        }

        @Test
        void namesAreTrimmedStrippedAndLimited() {
            assertEquals("Mossy Queen", MindUiRules.normalizeMindName("  §cMossy\u0007 Queen \n"));
            assertEquals("", MindUiRules.normalizeMindName("   "));
            assertEquals("", MindUiRules.normalizeMindName(null));
            assertEquals("x".repeat(32), MindUiRules.normalizeMindName("x".repeat(32)));
            assertEquals("", MindUiRules.normalizeMindName("x".repeat(33)));
        }

        @Test
        void resolvesByUuidShortIdOrUniqueName() {
            assertEquals(A, resolve(A.toString()).mindId());
            assertEquals(Status.NOT_FOUND, MindCommandResolver.resolve(List.of(B), names::get, A.toString()).status());
            assertEquals(B, resolve("#5E6F7A8B").mindId());
            assertEquals(A, resolve(" alpha ").mindId());
            Resolution twins = resolve("TWIN");
            assertEquals(Status.AMBIGUOUS, twins.status());
            assertNull(twins.mindId());
            assertEquals(Set.of(B, C), Set.copyOf(twins.candidates()));
            assertFalse(resolve("nobody").found());
        }
    }

    @Nested
    class Lifecycle {
        @Test
        void rebirthTicketsAndSpawning() {
            assertTrue(MindLifecycleRules.shouldSuspendIndependentAI(true));
            assertTrue(MindLifecycleRules.shouldCreateWorldRebirthTicket(true, true, WorldRebirthMode.REPLACE_PERMADEAD));
            assertFalse(MindLifecycleRules.shouldCreateWorldRebirthTicket(true, true, WorldRebirthMode.WORLD_EMPTY_ONLY));
            assertTrue(MindLifecycleRules.shouldCreateWorldRebirthTicket(true, false, WorldRebirthMode.WORLD_EMPTY_ONLY));
            assertFalse(MindLifecycleRules.shouldCreateWorldRebirthTicket(false, false, WorldRebirthMode.REPLACE_PERMADEAD));
            assertTrue(MindLifecycleRules.shouldSpawnTicket(true, WorldRebirthMode.REPLACE_PERMADEAD, 1, 2));
            assertFalse(MindLifecycleRules.shouldSpawnTicket(true, WorldRebirthMode.REPLACE_PERMADEAD, 2, 2));
            assertFalse(MindLifecycleRules.shouldSpawnTicket(true, WorldRebirthMode.WORLD_EMPTY_ONLY, 1, 3));
            assertTrue(MindLifecycleRules.shouldSpawnTicket(true, WorldRebirthMode.WORLD_EMPTY_ONLY, 0, 3));
            assertTrue(MindLifecycleRules.isNewWorldMindId(A, B));
            assertFalse(MindLifecycleRules.isNewWorldMindId(A, A));
            assertFalse(MindLifecycleRules.isNewWorldMindId(A, null));
        }
    }
}
