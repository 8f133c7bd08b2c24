// Stand-in for Minecraft 1.21.1 (effect category): plain in-memory version for the spore_ai host.
package net.minecraft.world.effect;
public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
