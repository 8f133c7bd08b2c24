// Stand-in for Minecraft 1.21.1 (ModelManager): plain in-memory version for the spore_ai host.
package net.minecraft.client.resources.model;
public class ModelManager {}
