// Stand-in for Minecraft 1.21.1 (hands): plain in-memory version for the spore_ai host.
package net.minecraft.world;
public enum InteractionHand { MAIN_HAND, OFF_HAND }
