/*
 * Network ids are stored in a field and lookups go through that field, so reordering the constants
 * does not change the ids on the wire. fromNetworkId gives empty for an unknown id. fromStoredName
 * trims and ignores case, and anything unknown falls back to FOLLOW.
 */
package com.sx.sporeaimod.behavior;

import java.util.Locale;
import java.util.Optional;

// 心智娘的主行为；networkId 是网络上的编号，name() 存进 NBT 与同步数据
public enum MindPrimaryBehavior {
    FOLLOW(0), STANDBY(1), CRANK(2), PLANT(3), HARVEST(4);

    private final int networkId;

    MindPrimaryBehavior(int networkId) {
        this.networkId = networkId;
    }

    public int networkId() {
        return networkId;
    }

    public boolean farming() {
        return this == PLANT || this == HARVEST;
    }

    public static Optional<MindPrimaryBehavior> fromNetworkId(int id) {
        for (MindPrimaryBehavior behavior : values()) {
            if (behavior.networkId == id) return Optional.of(behavior);
        }
        return Optional.empty();
    }

    // 未知或空白的存档值回到跟随
    public static MindPrimaryBehavior fromStoredName(String name) {
        try {
            // Example: " plant " becomes PLANT, while "dance" throws inside valueOf and gives
            // FOLLOW.
            return name == null || name.isBlank() ? FOLLOW : valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return FOLLOW;
        }
    }
}
