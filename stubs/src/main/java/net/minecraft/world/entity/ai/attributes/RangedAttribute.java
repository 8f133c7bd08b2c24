// Stand-in for Minecraft 1.21.1 (ranged attribute): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
public class RangedAttribute extends Attribute {
 private final double min, max;
 /**
  * A default outside the range is accepted here; Minecraft throws.
  */
 public RangedAttribute(String id, double d, double min, double max) { super(id, d); this.min = min; this.max = max; if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!"); }
 public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
}
