// Stand-in for Minecraft 1.21.1 (Tier): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
public interface Tier { int getUses(); float getAttackDamageBonus(); }
