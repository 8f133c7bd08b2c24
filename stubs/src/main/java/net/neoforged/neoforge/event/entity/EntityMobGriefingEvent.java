// Stand-in for NeoForge 21.1 (EntityMobGriefingEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;
public class EntityMobGriefingEvent extends EntityEvent {
 private boolean canGrief;
 public EntityMobGriefingEvent(Level level, Entity entity) { super(entity); canGrief = level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING); }
 public void setCanGrief(boolean canGrief) { this.canGrief = canGrief; }
 public boolean canGrief() { return canGrief; }
}
