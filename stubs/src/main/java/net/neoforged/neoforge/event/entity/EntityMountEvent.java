// Stand-in for NeoForge 21.1 (EntityMountEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;import net.neoforged.bus.api.*;
public class EntityMountEvent extends EntityEvent implements ICancellableEvent {
 private final Entity mounting, mounted; private final Level level; private final boolean isMounting;
 public EntityMountEvent(Entity mounting, Entity mounted, Level level, boolean isMounting) { super(mounting); this.mounting = mounting; this.mounted = mounted; this.level = level; this.isMounting = isMounting; }
 public Entity getEntityMounting() { return mounting; }
 public Entity getEntityBeingMounted() { return mounted; }
 public Level getLevel() { return level; }
 public boolean isMounting() { return isMounting; }
 public boolean isDismounting() { return !isMounting; }
}
