/*
 * Scales damage dealt to a mind girl according to what caused it.
 */
package com.sx.sporeaimod;

import java.util.UUID;

public final class MindGirlDamageRules {

    private MindGirlDamageRules() {
    }

    // 同一心智的伤害完全免疫；敌对 Spore 的普通伤害按配置倍率缩放（0=免疫，1=完整伤害）
    public static float scaleNormalDamage(float amount, UUID sourceMind, UUID targetMind,
                                          boolean sourceIsSpore, double multiplier) {
        // A null source mind never matches, so it falls through to the Spore check.
        if (sourceMind != null && sourceMind.equals(targetMind)) {
            return 0.0F;
        }
        if (!sourceIsSpore) {
            return amount;
        }
        // The multiplier is clamped to [0,1]. For example, 10 damage at 0.25 becomes 2.5, and a
        // multiplier of 1.5 acts as 1.
        return (float) (amount * Math.max(0.0D, Math.min(1.0D, multiplier)));
    }
}
