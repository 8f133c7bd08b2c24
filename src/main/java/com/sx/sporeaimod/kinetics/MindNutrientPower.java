/*
 * Turns a mind's nutrients into Create stress capacity, which feeds the drive and the crank
 * workgroups.
 */
package com.sx.sporeaimod.kinetics;

import com.sx.sporeaimod.HiveConfig;
import com.sx.sporeaimod.HiveWorldData;
import com.sx.sporeaimod.HumanoidMindEntity;
import com.sx.sporeaimod.MindCrankBehaviorPayloads;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// Create 应力源：心智的养分化作应力（容量 = min(mindDriveMaxStressSU, 养分 × mindDriveStressPerNutrient)），
// 供给心智共鸣驱动器和心智娘摇动的曲柄。Create 部分由 CreateCompatLoader 在 Create 加载时提供。
public final class MindNutrientPower {
    private MindNutrientPower() {
    }

    public static double capacity(int nutrients) {
        // Negative nutrients count as zero. For example, with a cap of 256 and 2 per nutrient, 100
        // nutrients give 200 and 500 give 256.
        return Math.min(HiveConfig.MIND_DRIVE_MAX_STRESS_SU.get(),
                Math.max(0, nutrients) * HiveConfig.MIND_DRIVE_STRESS_PER_NUTRIENT.get());
    }

    // 已永久死亡的心智不再供能
    public static double capacity(MinecraftServer server, UUID mindId) {
        HiveWorldData data = HiveWorldData.get(server.overworld());
        // A null mind id, such as an unbound drive, also gives 0.
        return mindId == null || data.isPermanentlyDead(mindId) ? 0 : capacity(data.getMindInfectionPoints(mindId));
    }

    /**
     * MindKinetics implements this and keeps the crank jobs.
     */
    public interface Factory {
        // 心智娘的手摇曲柄工作组：有 start 时按它开工，stop 时收工；答此刻的快照
        MindCrankBehaviorPayloads.Snapshot crank(HumanoidMindEntity mind, String mindName,
                                                 MindCrankBehaviorPayloads.Start start, boolean stop);
    }
}
