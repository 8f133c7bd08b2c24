// Stand-in for NeoForge 21.1 (LivingChangeTargetEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.entity.*;import net.neoforged.bus.api.*;
/**
 * This stub drops the target type and offers no setter, unlike NeoForge, so the new target cannot
 * be changed.
 */
public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
 private final LivingEntity newTarget;
 public LivingChangeTargetEvent(LivingEntity livingEntity, LivingEntity originalTarget, ILivingTargetType targetType) { super(livingEntity); newTarget = originalTarget; }
 public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
 public interface ILivingTargetType {}
 public enum LivingTargetType implements ILivingTargetType { MOB_TARGET, BEHAVIOR_TARGET }
}
