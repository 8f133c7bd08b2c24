// Stand-in for Minecraft 1.21.1 (damage type): plain in-memory version for the spore_ai host.
package net.minecraft.world.damagesource;
public record DamageType(String msgId, float exhaustion) { }
