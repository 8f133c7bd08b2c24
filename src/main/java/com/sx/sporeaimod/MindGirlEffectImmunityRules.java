/*
 * Decides whether a mind girl refuses an effect; only the namespace and the armour flag change the
 * answer.
 */
package com.sx.sporeaimod;

public final class MindGirlEffectImmunityRules {

    private MindGirlEffectImmunityRules() {
    }

    // 心智娘不会被孢子感染：拒绝 spore 模组的效果，但护甲套装替身同步过来的效果放行
    public static boolean shouldReject(String namespace, String path, boolean applyingArmorEffect) {
        return !applyingArmorEffect && "spore".equals(namespace);
    }
}
