// Stand-in for NeoForge 21.1 (EntityTickEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.tick;
import net.minecraft.world.entity.*;import net.neoforged.bus.api.*;import net.neoforged.neoforge.event.entity.*;
public abstract class EntityTickEvent extends EntityEvent {
 protected EntityTickEvent(Entity entity) { super(entity); }
 public static class Pre extends EntityTickEvent implements ICancellableEvent { public Pre(Entity entity) { super(entity); } }
 public static class Post extends EntityTickEvent { public Post(Entity entity) { super(entity); } }
}
