/*
 * Checks a memory import ticket, then runs the caller's backup and apply steps, throwing
 * MindMemoryFailure with a reason code when a check fails.
 */
package com.sx.sporeaimod;

import java.util.UUID;

// 提交导入：票据须属同一玩家与心智、未过期、记忆自预览后未变；先备份，备份失败则不写入
public final class MindMemoryCommitGuard {
    public record Ticket(UUID actor, UUID mind, String stamp, long expiresAt) {
    }

    private MindMemoryCommitGuard() {
    }

    public static void commit(Ticket ticket, UUID actor, UUID mind, String currentStamp, boolean editable,
            boolean persistent, long now, Runnable backup, Runnable apply) {
        // The checks run in a fixed order, so a stale ticket is reported before a denial; a ticket
        // is already stale at exactly expiresAt.
        if (ticket == null || !ticket.actor().equals(actor) || !ticket.mind().equals(mind)
                || now >= ticket.expiresAt() || !ticket.stamp().equals(currentStamp)) throw new MindMemoryFailure("stale");
        if (!editable) throw new MindMemoryFailure("denied");
        if (!persistent) throw new MindMemoryFailure("persistence_disabled");
        backup.run();
        apply.run();
    }
}
