// Stand-in for Minecraft 1.21.1 (RenderLayerParent): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
import net.minecraft.client.model.EntityModel;import net.minecraft.world.entity.Entity;
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {}
