// Stand-in for Minecraft 1.21.1 (ModelPart): plain in-memory version for the spore_ai host.
package net.minecraft.client.model.geom;
public final class ModelPart {}
