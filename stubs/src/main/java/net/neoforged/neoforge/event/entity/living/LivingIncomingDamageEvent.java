// Stand-in for NeoForge 21.1 (LivingIncomingDamageEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.damagesource.*;import net.minecraft.world.entity.*;import net.neoforged.bus.api.*;import net.neoforged.neoforge.common.damagesource.*;
public class LivingIncomingDamageEvent extends LivingEvent implements ICancellableEvent {
 private final DamageContainer container;
 public LivingIncomingDamageEvent(LivingEntity entity, DamageContainer container) { super(entity); this.container = container; }
 public DamageSource getSource() { return container.getSource(); }
 public float getAmount() { return container.getNewDamage(); }
 public void setAmount(float amount) { container.setNewDamage(amount); }
}
