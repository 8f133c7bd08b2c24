// Stand-in for Minecraft 1.21.1 (water avoiding stroll goal): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.goal;
import net.minecraft.world.entity.*;
/**
 * This stub does not avoid water.
 */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
 public static final float PROBABILITY = 0.001F;
 protected final float probability;
 public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, PROBABILITY); }
 public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) { super(mob, speedModifier); this.probability = probability; }
}
