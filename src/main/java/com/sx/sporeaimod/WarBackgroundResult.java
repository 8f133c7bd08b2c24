package com.sx.sporeaimod;

// One abstract step of an unloaded war: strength lost (negative) per side and control shift toward the first mind.
public record WarBackgroundResult(int firstSideStrengthDelta, int secondSideStrengthDelta, double frontControlDelta) {

    public static WarBackgroundResult none() {
        return new WarBackgroundResult(0, 0, 0.0D);
    }

    public boolean anyChange() {
        // none() reports false; all three deltas must be zero for that.
        return firstSideStrengthDelta != 0 || secondSideStrengthDelta != 0 || frontControlDelta != 0.0D;
    }
}
