// Stand-in for Minecraft 1.21.1 (LightningBolt): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); noPhysics = true; }

    public void setVisualOnly(boolean v) { visualOnly = v; }
    public boolean isVisualOnly() { return visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public ServerPlayer getCause() { return cause; }

    @Override
    public void tick() {
        super.tick();
        if (life == 2 && !visualOnly && level() instanceof ServerLevel sl) {
            List<Entity> hit = sl.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(3.0, 6.0, 3.0), e -> e != this && e.isAlive());
            for (Entity e : hit) e.thunderHit(sl, this);
        }
        if (--life < 0) discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
