// Stand-in for Minecraft 1.21.1 (attribute): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
public abstract class Attribute {
 private final double defaultValue;
 private final String descriptionId;
 protected Attribute(String descriptionId, double defaultValue) { this.defaultValue = defaultValue; this.descriptionId = descriptionId; }
 public double getDefaultValue() { return defaultValue; }
 public double sanitizeValue(double value) { return value; }
 public String getDescriptionId() { return descriptionId; }
}
