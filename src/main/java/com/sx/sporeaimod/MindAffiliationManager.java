/*
 * Works out which mind an entity belongs to and by what route. The checks run in a fixed order:
 * mind body, helper, deployed tag, managed womb tag. getAffiliatedMindId reads the id from
 * whichever source getAffiliationSource picked first, so an entity that matches several routes
 * reports only the first. markDeployed and clearDeployed set and remove the deployed tag in
 * persistent data.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class MindAffiliationManager {
    public static final String DEPLOYED_MIND_KEY = "SporeAIDeployedMind";

    public enum AffiliationSource { NONE, MIND_BODY, HELPER, DEPLOYED, WOMB }

    private MindAffiliationManager() {
    }

    public static UUID getAffiliatedMindId(Entity entity) {
        // The DEPLOYED and WOMB branches read a UUID only after getAffiliationSource has seen
        // hasUUID succeed for that key. A null entity falls to NONE and returns null.
        return switch (getAffiliationSource(entity)) {
            case MIND_BODY -> MindIdentityManager.peekMindId(entity);
            case HELPER -> MindIdentityManager.getHelperMindId(entity);
            case DEPLOYED -> entity.getPersistentData().getUUID(DEPLOYED_MIND_KEY);
            case WOMB -> entity.getPersistentData().getUUID(CalamityDeploymentService.MANAGED_WOMB_MIND_TAG);
            case NONE -> null;
        };
    }

    public static AffiliationSource getAffiliationSource(Entity entity) {
        if (entity == null) return AffiliationSource.NONE;
        if (MindIdentityManager.peekMindId(entity) != null) return AffiliationSource.MIND_BODY;
        if (MindIdentityManager.getHelperMindId(entity) != null) return AffiliationSource.HELPER;
        CompoundTag data = entity.getPersistentData();
        if (data.hasUUID(DEPLOYED_MIND_KEY)) return AffiliationSource.DEPLOYED;
        if (data.hasUUID(CalamityDeploymentService.MANAGED_WOMB_MIND_TAG)) return AffiliationSource.WOMB;
        return AffiliationSource.NONE;
    }

    public static boolean isAffiliatedWith(Entity entity, UUID mindId) {
        // A null mindId or an unaffiliated entity yields false.
        return mindId != null && mindId.equals(getAffiliatedMindId(entity));
    }

    /** Affiliates a war unit or provocation guard, which is no player's helper. */
    public static void markDeployed(Mob mob, UUID mindId) {
        // A null mob or mind id is ignored, and an existing tag is overwritten. A body or helper
        // with this tag still reports MIND_BODY or HELPER, because those are checked first.
        if (mob != null && mindId != null) mob.getPersistentData().putUUID(DEPLOYED_MIND_KEY, mindId);
    }

    static void clearDeployed(Entity entity) {
        entity.getPersistentData().remove(DEPLOYED_MIND_KEY);
    }
}
