// Stand-in for Minecraft 1.21.1 (LightningBolt): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import java.util.*;import net.minecraft.nbt.*;import net.minecraft.network.syncher.*;import net.minecraft.server.level.*;import net.minecraft.world.level.*;
public class LightningBolt extends Entity {
 private int life = 2;
 private boolean visualOnly;
 public LightningBolt(EntityType<? extends LightningBolt> t, Level l) { super(t, l); noPhysics = true; }
 public void setVisualOnly(boolean v) { visualOnly = v; }
 public void tick() {
  super.tick();
  // Unlike Minecraft, this stub hits nearby entities only on its first tick, sets no fire and
  // makes no repeat flashes.
  if (life == 2 && !visualOnly && level() instanceof ServerLevel l) for (Entity e : l.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(3, 6, 3), e -> e != this && e.isAlive())) e.thunderHit(l, this);
  if (--life < 0) discard();
 }
 protected void defineSynchedData(SynchedEntityData.Builder b) {}
 protected void readAdditionalSaveData(CompoundTag t) {}
 protected void addAdditionalSaveData(CompoundTag t) {}
}
