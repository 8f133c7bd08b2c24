/*
 * Holds a mind's seven axis values; axes() returns them in constructor order, which the stored int
 * array and the packets rely on, and inRange() checks every one.
 */
package com.sx.sporeaimod;

// 七个性格轴，均为 0..100
public record MindPersonalityProfile(int yandere, int tsundere, int aloof, int gentle, int sharpTongue, int dominant,
        int fungalTone) {

    public static MindPersonalityProfile canonicalDefault() {
        return new MindPersonalityProfile(85, 35, 15, 40, 25, 20, 60);
    }

    public int[] axes() {
        return new int[]{yandere, tsundere, aloof, gentle, sharpTongue, dominant, fungalTone};
    }

    public boolean inRange() {
        for (int axis : axes()) if (axis < 0 || axis > 100) return false;
        return true;
    }
}
