/*
 * Client-side store of the latest crank snapshot per entity id. The payload handler writes it
 * through accept, get reads it, and each snapshot replaces the previous one for that entity.
 */
package com.sx.sporeaimod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MindCrankBehaviorClientState {
    private static final Map<Integer, MindCrankBehaviorPayloads.Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();

    private MindCrankBehaviorClientState() {
    }

    public static MindCrankBehaviorPayloads.Snapshot get(int entityId) {
        return SNAPSHOTS.get(entityId);
    }

    static void accept(MindCrankBehaviorPayloads.Snapshot snapshot) {
        SNAPSHOTS.put(snapshot.entityId(), snapshot);
    }
}
