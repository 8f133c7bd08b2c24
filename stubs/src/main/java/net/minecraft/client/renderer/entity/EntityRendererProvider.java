// Stand-in for Minecraft 1.21.1 (EntityRendererProvider): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
 EntityRenderer<T> create(Context context);
 class Context {}
}
