package com.sx.sporeaimod;

public final class WarOutcomeFacts {

    private WarOutcomeFacts() {
    }

    public static double suppliedShare(int mine, int theirs) {
        // Negative counts count as 0, and with no nodes on either side the share is 0. For
        // example, 3 against 1 gives 0.75.
        int total = Math.max(0, mine) + Math.max(0, theirs);
        return total == 0 ? 0.0D : Math.max(0, mine) / (double) total;
    }

    // The tick the required share has been held since, or NO_HOLD once it drops below.
    public static long advanceHold(double share, long holdSince, double requiredShare, long now) {
        // A zero share never starts a hold, even when requiredShare is 0 or below.
        if (share < requiredShare || share <= 0.0D) return WarCampaignRecord.NO_HOLD;
        // The earliest tick is kept, so the hold measures one unbroken stretch.
        return holdSince == WarCampaignRecord.NO_HOLD ? now : holdSince;
    }
}
