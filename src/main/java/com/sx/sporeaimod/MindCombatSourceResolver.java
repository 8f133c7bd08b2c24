/*
 * Picks the entity held responsible for a damage source: the causing entity when there is one,
 * otherwise the direct entity, and null for a null source.
 */
package com.sx.sporeaimod;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public final class MindCombatSourceResolver {

    private MindCombatSourceResolver() {
    }

    // 真正负责的实体：投射物算在射手头上，否则取直接来源；环境伤害为 null
    public static Entity resolve(DamageSource source) {
        if (source == null) {
            return null;
        }
        return source.getEntity() != null ? source.getEntity() : source.getDirectEntity();
    }
}
