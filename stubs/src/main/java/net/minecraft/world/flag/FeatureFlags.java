// Stand-in for Minecraft 1.21.1 (FeatureFlags): plain in-memory version for the spore_ai host (one "vanilla" flag).
package net.minecraft.world.flag;
public class FeatureFlags {
 public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.ofMask(1L);
 public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
