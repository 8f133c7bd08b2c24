// Stand-in for NeoForge 21.1 (PlayerEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.world.entity.player.*;import net.neoforged.neoforge.event.entity.living.*;
public abstract class PlayerEvent extends LivingEvent {
 public PlayerEvent(Player player) { super(player); }
 @Override public Player getEntity() { return (Player) super.getEntity(); }
 public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player player) { super(player); } }
 public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player player) { super(player); } }
}
