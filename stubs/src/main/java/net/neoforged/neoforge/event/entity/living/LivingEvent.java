// Stand-in for NeoForge 21.1 (LivingEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.entity.*;import net.neoforged.neoforge.event.entity.*;
public abstract class LivingEvent extends EntityEvent {
 public LivingEvent(LivingEntity entity) { super(entity); }
 @Override public LivingEntity getEntity() { return (LivingEntity) super.getEntity(); }
}
