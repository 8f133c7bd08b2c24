// Stand-in for Minecraft 1.21.1 (EntityHitResult): plain in-memory version for the spore_ai host.
package net.minecraft.world.phys;
import net.minecraft.world.entity.*;
public class EntityHitResult extends HitResult {
 private final Entity entity;
 /**
  * The location is dropped here, while Minecraft keeps it for getLocation.
  */
 public EntityHitResult(Entity entity, Vec3 location) { this.entity = entity; }
 public Entity getEntity() { return entity; }
}
