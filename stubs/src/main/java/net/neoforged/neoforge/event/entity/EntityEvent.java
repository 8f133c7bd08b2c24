// Stand-in for NeoForge 21.1 (EntityEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.*;import net.neoforged.bus.api.*;
public abstract class EntityEvent extends Event {
 private final Entity entity;
 public EntityEvent(Entity entity) { this.entity = entity; }
 public Entity getEntity() { return entity; }
}
