/*
 * Declares seven humanization settings on a shared config builder. register must run before any
 * field is read, because the static fields are null until then.
 */
package com.sx.sporeaimod;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MindHumanizationConfig {
    public static ModConfigSpec.IntValue REQUIRED_CONVERSATIONS;
    public static ModConfigSpec.IntValue CONVERSATION_COOLDOWN_SECONDS;
    public static ModConfigSpec.DoubleValue REQUIRED_TRAVEL;
    public static ModConfigSpec.IntValue RITUAL_COST;
    public static ModConfigSpec.IntValue RITUAL_SECONDS;
    public static ModConfigSpec.IntValue FORM_CHANGE_COST;
    public static ModConfigSpec.IntValue FORM_CHANGE_SECONDS;

    private MindHumanizationConfig() {
    }

    public static void register(ModConfigSpec.Builder builder) {
        // A requirement of 0 makes the snapshot report it as met from the start, since it compares
        // with >=.
        REQUIRED_CONVERSATIONS = builder.comment("人化所需的交流次数 (默认: 5)")
                .defineInRange("mind_girl_humanization_conversations", 5, 0, 1000);
        CONVERSATION_COOLDOWN_SECONDS = builder.comment("两次计入人化的交流之间的冷却秒数 (默认: 60)")
                .defineInRange("mind_girl_humanization_conversation_cooldown", 60, 0, 86400);
        REQUIRED_TRAVEL = builder.comment("人化所需的共同行走距离（格） (默认: 500.0)")
                .defineInRange("mind_girl_humanization_travel", 500.0, 0.0, 1_000_000.0);
        // Costs may be 0, which makes the ritual or form change free.
        RITUAL_COST = builder.comment("首次人化仪式消耗的心智养分 (默认: 100)")
                .defineInRange("mind_girl_humanization_cost", 100, 0, 1_000_000);
        // Durations have a minimum of 1 second. Callers multiply by 20 to get ticks, so 30 seconds
        // is 600 ticks.
        RITUAL_SECONDS = builder.comment("首次人化仪式持续秒数 (默认: 30)")
                .defineInRange("mind_girl_humanization_seconds", 30, 1, 3600);
        FORM_CHANGE_COST = builder.comment("已解锁后切换人形/原初形态消耗的心智养分 (默认: 20)")
                .defineInRange("mind_girl_form_change_cost", 20, 0, 1_000_000);
        FORM_CHANGE_SECONDS = builder.comment("已解锁后切换形态所需秒数 (默认: 5)")
                .defineInRange("mind_girl_form_change_seconds", 5, 1, 3600);
    }
}
