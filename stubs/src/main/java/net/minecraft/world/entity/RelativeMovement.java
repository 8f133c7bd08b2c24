// Stand-in for Minecraft 1.21.1 (RelativeMovement): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
public enum RelativeMovement { X, Y, Z, Y_ROT, X_ROT }
