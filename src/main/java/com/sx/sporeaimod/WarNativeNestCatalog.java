/*
 * Decides which living entities can stand as a mind's war nodes and what kind of node each
 * becomes. An entity qualifies only when it is affiliated with the given mind and is either that
 * mind's own entity or has a registry id listed in NEST_IDS.
 */
package com.sx.sporeaimod;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class WarNativeNestCatalog {
    static final Set<String> NEST_IDS = Set.of("spore:mound");

    private WarNativeNestCatalog() {
    }

    public static boolean isEligibleEntity(LivingEntity entity, UUID mindId) {
        if (entity == null || mindId == null || !MindAffiliationManager.isAffiliatedWith(entity, mindId)) return false;
        if (MindIdentityManager.isMindEntity(entity)) return true;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && NEST_IDS.contains(id.toString());
    }

    /**
     * Checks no eligibility, so call it after isEligibleEntity; otherwise any non-mind entity is
     * reported as NEST.
     */
    public static TerritoryNodeRecord.Kind kindOf(LivingEntity entity) {
        return MindIdentityManager.isMindEntity(entity) ? TerritoryNodeRecord.Kind.CORE : TerritoryNodeRecord.Kind.NEST;
    }
}
