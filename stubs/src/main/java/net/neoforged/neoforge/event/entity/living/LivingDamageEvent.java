// Stand-in for NeoForge 21.1 (LivingDamageEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.entity.*;import net.neoforged.neoforge.common.damagesource.*;
public abstract class LivingDamageEvent extends LivingEvent {
 protected final DamageContainer container;
 public LivingDamageEvent(LivingEntity entity, DamageContainer container) { super(entity); this.container = container; }
 public float getNewDamage() { return container.getNewDamage(); }
 public static class Pre extends LivingDamageEvent {
  public Pre(LivingEntity entity, DamageContainer container) { super(entity, container); }
  public void setNewDamage(float newDamage) { container.setNewDamage(newDamage); }
 }
 public static class Post extends LivingDamageEvent { public Post(LivingEntity entity, DamageContainer container) { super(entity, container); } }
}
