// Stand-in for NeoForge 21.1 (PlayerInteractEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.world.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.level.*;import net.neoforged.bus.api.*;
/**
 * This stub exposes no item stack, block position or logical side, unlike NeoForge.
 */
public abstract class PlayerInteractEvent extends PlayerEvent {
 private final InteractionHand hand;
 protected PlayerInteractEvent(Player player, InteractionHand hand) { super(player); this.hand = hand; }
 public InteractionHand getHand() { return hand; }
 public Level getLevel() { return getEntity().level(); }
 public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
  private final Entity target;
  private InteractionResult cancellationResult = InteractionResult.PASS;
  public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player, hand); this.target = target; }
  public Entity getTarget() { return target; }
  public InteractionResult getCancellationResult() { return cancellationResult; }
  public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
 }
}
