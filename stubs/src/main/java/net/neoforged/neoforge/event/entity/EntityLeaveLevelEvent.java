// Stand-in for NeoForge 21.1 (EntityLeaveLevelEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;
public class EntityLeaveLevelEvent extends EntityEvent {
 private final Level level;
 public EntityLeaveLevelEvent(Entity entity, Level level) { super(entity); this.level = level; }
 public Level getLevel() { return level; }
}
