// Stand-in for NeoForge 21.1 (EventHooks): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event;
import net.minecraft.world.entity.*;import net.minecraft.world.level.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.entity.*;
public final class EventHooks {
 public static boolean canEntityGrief(Level level, Entity entity) {
  return entity == null ? level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) : NeoForge.EVENT_BUS.post(new EntityMobGriefingEvent(level, entity)).canGrief();
 }
}
