// Stand-in for Minecraft 1.21.1 (FeatureFlagSet): plain in-memory version for the spore_ai host (every feature enabled).
package net.minecraft.world.flag;
public final class FeatureFlagSet {
 private static final FeatureFlagSet EMPTY = new FeatureFlagSet(0L);
 private final long mask;
 private FeatureFlagSet(long mask) { this.mask = mask; }
 public static FeatureFlagSet of() { return EMPTY; }
 static FeatureFlagSet ofMask(long mask) { return new FeatureFlagSet(mask); }
 public boolean isEmpty() { return mask == 0L; }
 public FeatureFlagSet join(FeatureFlagSet other) { return new FeatureFlagSet(mask | other.mask); }
 @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.mask == mask; }
 @Override public int hashCode() { return Long.hashCode(mask); }
}
