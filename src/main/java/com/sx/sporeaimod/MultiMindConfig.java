/*
 * Re-exposes five multi-mind settings under this class name. Each field is the same spec value
 * object held in HiveConfig, so reading one through either class gives the same setting.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIProfilePermissionMode;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MultiMindConfig {
    public static final ModConfigSpec.BooleanValue ENABLE_WORLD_MIND_REBIRTH = HiveConfig.ENABLE_WORLD_MIND_REBIRTH;
    public static final ModConfigSpec.EnumValue<MindLifecycleRules.WorldRebirthMode> WORLD_MIND_REBIRTH_MODE = HiveConfig.WORLD_MIND_REBIRTH_MODE;
    public static final ModConfigSpec.DoubleValue WORLD_MIND_REBIRTH_MINUTES = HiveConfig.WORLD_MIND_REBIRTH_MINUTES;
    public static final ModConfigSpec.EnumValue<MindAIProfilePermissionMode> AI_PROFILE_PERMISSION_MODE = HiveConfig.AI_PROFILE_PERMISSION_MODE;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_SPORE_DAMAGE_MULTIPLIER = HiveConfig.MIND_GIRL_SPORE_DAMAGE_MULTIPLIER;

    private MultiMindConfig() {
    }
}
