// Stand-in for Minecraft 1.21.1 (DeltaTracker): plain in-memory version for the spore_ai host.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DefaultValue(0.0F);
    DeltaTracker ONE = new DefaultValue(1.0F);

    float getGameTimeDeltaTicks();
    float getGameTimeDeltaPartialTick(boolean runsNormally);
    float getRealtimeDeltaTicks();

    record DefaultValue(float value) implements DeltaTracker {
        @Override public float getGameTimeDeltaTicks() { return value; }
        @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return value; }
        @Override public float getRealtimeDeltaTicks() { return value; }
    }
}
