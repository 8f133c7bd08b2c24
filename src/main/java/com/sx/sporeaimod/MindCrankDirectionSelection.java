/*
 * Holds the client's crank direction and the primary crank it applies to. toggle flips it locally,
 * and reconcile, given each server update, takes the server value while working or when the crank
 * changes, for example on the first update, since null differs from any key.
 */
package com.sx.sporeaimod;

import java.util.Objects;

// 曲柄转向的本地选择：工作中或主曲柄换了时采用服务端的方向，否则保留玩家在界面上的切换
public class MindCrankDirectionSelection {
    private boolean backwards;
    private Long primaryPosKey;

    public void toggle() {
        backwards = !backwards;
    }

    public boolean backwards() {
        return backwards;
    }

    public void reconcile(Long primaryPosKey, boolean serverBackwards, boolean working) {
        if (working || !Objects.equals(this.primaryPosKey, primaryPosKey)) backwards = serverBackwards;
        this.primaryPosKey = primaryPosKey;
    }
}
