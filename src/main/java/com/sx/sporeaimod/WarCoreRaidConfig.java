package com.sx.sporeaimod;

import net.neoforged.neoforge.common.ModConfigSpec;

// The "coreRaid" section (hidden from the root config screen): autonomous raids on rival cores.
public final class WarCoreRaidConfig {
    /**
     * Null until register runs; allows would throw before then.
     */
    public static ModConfigSpec.BooleanValue ENABLE_CORE_RAIDS;
    public static ModConfigSpec.EnumValue<WarPhase> CORE_RAID_MIN_PHASE;

    private WarCoreRaidConfig() {
    }

    // Whether a mind's own (not a player's) SIEGE_CORE plan may raid in this campaign phase.
    public static boolean allows(WarPhase phase) {
        // Compares ordinals, so WarPhase declaration order is the escalation order.
        return ENABLE_CORE_RAIDS.get() && phase.ordinal() >= CORE_RAID_MIN_PHASE.get().ordinal();
    }

    public static void register(ModConfigSpec.Builder builder) {
        // Must run inside the caller's push and pop, before the spec is built.
        builder.push("coreRaid");
        ENABLE_CORE_RAIDS = builder.comment("Allow accepted SIEGE_CORE plans to raid rival cores during core assault windows.")
                .define("enableCoreRaids", true);
        CORE_RAID_MIN_PHASE = builder.comment("Lowest campaign phase in which autonomous core raids may start.")
                .defineEnum("coreRaidMinPhase", WarPhase.ESCALATION);
        builder.pop();
    }
}
