// Stand-in for Minecraft 1.21.1 (EntityModel): plain in-memory version for the spore_ai host.
package net.minecraft.client.model;
public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
 public boolean riding;
}
