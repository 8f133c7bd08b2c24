// Stand-in for Minecraft 1.21.1 (FeatureFlagSet): plain in-memory version for the spore_ai host (every feature enabled).
package net.minecraft.world.flag;
public final class FeatureFlagSet {
 private final long mask;
 private FeatureFlagSet(long mask) { this.mask = mask; }
 static FeatureFlagSet ofMask(long mask) { return new FeatureFlagSet(mask); }
 @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.mask == mask; }
 @Override public int hashCode() { return Long.hashCode(mask); }
}
