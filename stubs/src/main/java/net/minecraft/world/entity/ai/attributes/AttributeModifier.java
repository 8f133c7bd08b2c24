// Stand-in for Minecraft 1.21.1 (attribute modifier): plain record for the spore_ai host (added values only).
package net.minecraft.world.entity.ai.attributes;
import net.minecraft.resources.*;
/**
 * Minecraft's modifier also carries an operation.
 */
public record AttributeModifier(ResourceLocation id, double amount) {}
