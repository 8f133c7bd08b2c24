// Stand-in for NeoForge 21.1 (EntityRenderersEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
import net.minecraft.client.renderer.entity.*;import net.minecraft.world.entity.*;import net.neoforged.bus.api.Event;import net.neoforged.fml.event.IModBusEvent;
public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
 public static class RegisterRenderers extends EntityRenderersEvent {
  public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) { EntityRenderers.register(entityType, provider); }
 }
}
