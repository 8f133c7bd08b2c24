// Stand-in for NeoForge 21.1 (RenderLivingEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
import net.minecraft.client.model.EntityModel;import net.minecraft.world.entity.LivingEntity;import net.neoforged.bus.api.*;
public abstract class RenderLivingEvent<T extends LivingEntity, M extends EntityModel<T>> extends Event {
 private final LivingEntity entity;
 protected RenderLivingEvent(LivingEntity entity) { this.entity = entity; }
 public LivingEntity getEntity() { return entity; }
 public static class Pre<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> implements ICancellableEvent {
  public Pre(LivingEntity entity) { super(entity); }
 }
}
