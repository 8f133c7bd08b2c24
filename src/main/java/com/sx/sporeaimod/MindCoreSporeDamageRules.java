/*
 * Scales Spore damage to a mind core by a multiplier clamped to 0 to 1, so 10 damage at 0.25
 * becomes 2.5 and a multiplier of 1.5 acts as 1.
 */
package com.sx.sporeaimod;

public final class MindCoreSporeDamageRules {

    private MindCoreSporeDamageRules() {
    }

    // 只缩放 Spore 对真实心智核心的普通伤害；玩家与环境伤害不变
    public static float scale(float amount, boolean targetIsCore, boolean sourceIsSpore,
                              boolean sourceIsPlayer, double multiplier) {
        if (!targetIsCore || !sourceIsSpore || sourceIsPlayer) {
            return amount;
        }
        return (float) (amount * Math.max(0.0D, Math.min(1.0D, multiplier)));
    }
}
