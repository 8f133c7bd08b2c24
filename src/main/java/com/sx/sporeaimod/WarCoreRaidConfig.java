package com.sx.sporeaimod;

import net.neoforged.neoforge.common.ModConfigSpec;

// The "coreRaid" section (hidden from the root config screen): autonomous raids on rival cores.
public final class WarCoreRaidConfig {
    private WarCoreRaidConfig() {
    }

    public static void register(ModConfigSpec.Builder builder) {
        builder.push("coreRaid");
        builder.comment("Allow accepted SIEGE_CORE plans to raid rival cores during core assault windows.")
                .define("enableCoreRaids", true);
        builder.comment("Lowest campaign phase in which autonomous core raids may start.")
                .defineEnum("coreRaidMinPhase", WarPhase.ESCALATION);
        builder.pop();
    }
}
