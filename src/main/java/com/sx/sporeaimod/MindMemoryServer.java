/*
 * Server side of the memory screen's exchange: receive checks access, reassembles chunked frames
 * through CHUNKS and dispatches on the operation code. Op 0 replies with the mind's memory
 * snapshot. Ops 1 and 2 validate a review, store a plan in PENDING with a two-minute ticket, and
 * reply with its preview. Op 3 commits that stored plan after writing a backup, and op 4 discards
 * the player's buffers. PENDING and LAST_START hold at most one entry per player and are wiped on
 * server start, stop and logout; any failure clears that player's buffers and plan and sends a
 * kind 3 reply.
 */
package com.sx.sporeaimod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class MindMemoryServer {
    /**
     * A previewed plan waiting for commit, tied to the request id the client must echo back and to
     * a guard ticket.
     */
    private record Pending(UUID request, MindMemoryCommitGuard.Ticket ticket,
                           MindMemoryImportRules.Plan plan) {
    }

    private static final MindMemoryChunks CHUNKS = new MindMemoryChunks();
    /**
     * Keyed by player, so each player has at most one plan waiting for commit.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /**
     * Time of each player's last request start, in monotonic milliseconds, used for the 250 ms
     * rate limit.
     */
    private static final Map<UUID, Long> LAST_START = new HashMap<>();
    /**
     * The server that fired ServerStartedEvent; frames arriving through any other server instance
     * are denied.
     */
    private static MinecraftServer session;

    private MindMemoryServer() {
    }

    private static void clear() {
        CHUNKS.clear();
        PENDING.clear();
        LAST_START.clear();
    }

    @SubscribeEvent
    public static void onStart(ServerStartedEvent event) {
        clear();
        session = event.getServer();
    }

    @SubscribeEvent
    public static void onStop(ServerStoppedEvent event) {
        clear();
        session = null;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID id = player.getUUID();
            CHUNKS.clear(id);
            PENDING.remove(id);
            LAST_START.remove(id);
        }
    }

    private static boolean persistent() {
        return HiveConfig.ENABLE_MEMORY_PERSISTENCE != null
                && HiveConfig.ENABLE_MEMORY_PERSISTENCE.get();
    }

    /**
     * Editing needs profile edit permission and a mind that is neither archived nor permanently
     * dead; this is checked again at commit time.
     */
    private static boolean editable(ServerPlayer player, UUID mindId) {
        HiveWorldData hive = HiveWorldData.get(player.server.overworld());
        return MindAIProfilePermissionService.canEdit(player, mindId)
                && !MultiMindWorldData.get(player.server.overworld()).isArchived(mindId)
                && !hive.isPermanentlyDead(mindId);
    }

    /**
     * Twice the context limit with a floor of 4: a limit of 10 gives 20, and a limit of 1 gives 4.
     */
    private static int capacity() {
        return Math.max(4, HiveConfig.MEMORY_CONTEXT_LIMIT.get() * 2);
    }

    private static MindMemoryWire.State state(ServerPlayer player, UUID mindId,
            MindMemoryArchive archive) {
        return new MindMemoryWire.State(archive, editable(player, mindId),
                persistent(), capacity());
    }

    public static void receive(ServerPlayer player, MindMemoryPayloads.Frame frame) {
        UUID actor = player.getUUID();
        UUID mindId = frame.mind();
        // Milliseconds derived from nanoTime, so expiry and rate-limit arithmetic does not follow
        // wall-clock changes.
        long now = System.nanoTime() / 1_000_000L;
        try {
            if (session != player.server
                    || !MindAIProfilePermissionService.canView(player, mindId)) {
                throw new MindMemoryFailure("denied");
            }
            // Expired plans are purged whenever any player's frame passes the access check.
            PENDING.entrySet().removeIf(entry -> now >= entry.getValue().ticket().expiresAt());
            if (frame.operation() == 4) {
                CHUNKS.clear(actor);
                PENDING.remove(actor);
                return;
            }
            if (frame.operation() < 0 || frame.operation() > 3) {
                throw new MindMemoryFailure("invalid_file");
            }
            // The first frame of a fetch or review counts toward the rate limit: two starts within
            // 250 ms, for example at 1000 and 1200, fail with busy, and because the time is
            // recorded before the check, rapid retries keep failing. Starting such a request also
            // drops any plan waiting for commit; commit frames skip both steps.
            if (frame.index() == 0 && frame.operation() != 3) {
                Long last = LAST_START.put(actor, now);
                if (last != null && now - last < 250) {
                    throw new MindMemoryFailure("busy");
                }
                PENDING.remove(actor);
            }
            // Once accept yields an assembled body, handling continues below; a null result ends
            // this frame without a reply.
            byte[] data = CHUNKS.accept(actor, frame.request(), mindId, frame.operation(),
                    frame.index(), frame.total(), frame.data(), now);
            if (data == null) {
                return;
            }
            // Op 0 must carry an empty body.
            if (frame.operation() == 0) {
                if (data.length != 0) {
                    throw new MindMemoryFailure("invalid_file");
                }
                MindMemoryPayloads.reply(player, frame.request(), mindId, new MindMemoryWire.Reply(
                        0, "ready", state(player, mindId,
                        HivemindAIController.memorySnapshot(player, mindId)), 0));
                return;
            }
            if (frame.operation() == 1 || frame.operation() == 2) {
                if (!editable(player, mindId)) {
                    throw new MindMemoryFailure("denied");
                }
                if (!persistent()) {
                    throw new MindMemoryFailure("persistence_disabled");
                }
                // The review must pass requireCurrent against the live memory before a plan is
                // built from it.
                MindMemoryWire.Review review = MindMemoryWire.decodeReview(data);
                MindMemoryImportRules.Mode mode = frame.operation() == 1
                        ? MindMemoryImportRules.Mode.MERGE
                        : MindMemoryImportRules.Mode.REPLACE;
                MindMemoryArchive current = HivemindAIController.memorySnapshot(player, mindId);
                MindMemoryWire.requireCurrent(review, current);
                MindMemoryImportRules.Plan plan = MindMemoryImportRules.plan(current,
                        review.incoming(), mode, review.recent(), review.selected(), capacity());
                // Once 128 plans are pending, players without one are refused; a player replacing
                // their own plan is still allowed.
                if (PENDING.size() >= 128 && !PENDING.containsKey(actor)) {
                    throw new MindMemoryFailure("busy");
                }
                // The ticket records the memory stamp at preview time and an expiry 120000 ms
                // ahead; at commit the guard is given the stamp read then, along with fresh
                // editable and persistence results.
                MindMemoryCommitGuard.Ticket ticket = new MindMemoryCommitGuard.Ticket(
                        actor, mindId, HivemindAIController.memoryStamp(player, mindId), now + 120_000);
                PENDING.put(actor, new Pending(frame.request(), ticket, plan));
                MindMemoryPayloads.reply(player, frame.request(), mindId, new MindMemoryWire.Reply(
                        1, "preview", state(player, mindId, plan.result()),
                        plan.skippedHiveTurns()));
                return;
            }
            // Op 3 must carry an empty body; only the stored plan is applied.
            if (data.length != 0) {
                throw new MindMemoryFailure("invalid_file");
            }
            // The plan is removed before it is checked, so any commit attempt, even a mismatched
            // one, uses it up; the client must echo the preview's request id for the same mind.
            Pending pending = PENDING.remove(actor);
            if (pending == null || !pending.request().equals(frame.request())
                    || !pending.ticket().mind().equals(mindId)) {
                throw new MindMemoryFailure("stale");
            }
            // This pre-commit snapshot is what the backup action writes, under the world folder,
            // per player and per mind.
            MindMemoryArchive current = HivemindAIController.memorySnapshot(player, mindId);
            MindMemoryCommitGuard.commit(pending.ticket(), actor, mindId,
                    HivemindAIController.memoryStamp(player, mindId),
                    editable(player, mindId), persistent(), now, () -> {
                        try {
                            Path root = player.server.getWorldPath(LevelResource.ROOT)
                                    .resolve("spore_ai-memory-backups")
                                    .resolve(actor.toString()).resolve(mindId.toString());
                            MindMemoryFiles.write(root, current);
                        } catch (IOException exception) {
                            throw new UncheckedIOException(exception);
                        }
                    }, () -> HivemindAIController.replaceTextMemory(
                            player, mindId, pending.plan().result()));
            // Kind 2 returns the memory as stored after replacement, along with the plan's skipped
            // hive turn count.
            MindMemoryPayloads.reply(player, frame.request(), mindId, new MindMemoryWire.Reply(
                    2, "applied", state(player, mindId,
                    HivemindAIController.memorySnapshot(player, mindId)),
                    pending.plan().skippedHiveTurns()));
        } catch (MindMemoryFailure failure) {
            // Failure keys from MindMemoryFailure go back as the status; the player's buffers and
            // plan are discarded so the next request starts fresh.
            CHUNKS.clear(actor);
            PENDING.remove(actor);
            MindMemoryPayloads.reply(player, frame.request(), mindId,
                    new MindMemoryWire.Reply(3, failure.reason(), null, 0));
        } catch (Exception ignored) {
            // Any other exception, including an UncheckedIOException from the backup, is reported
            // as io.
            CHUNKS.clear(actor);
            PENDING.remove(actor);
            MindMemoryPayloads.reply(player, frame.request(), mindId,
                    new MindMemoryWire.Reply(3, "io", null, 0));
        }
    }
}
