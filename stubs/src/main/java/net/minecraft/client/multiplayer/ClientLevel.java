// Stand-in for Minecraft 1.21.1 (ClientLevel): plain in-memory version for the spore_ai host.
package net.minecraft.client.multiplayer;
import java.util.*;import java.util.function.Predicate;import net.minecraft.core.BlockPos;import net.minecraft.world.entity.Entity;import net.minecraft.world.level.Level;import net.minecraft.world.level.block.entity.BlockEntity;import net.minecraft.world.level.block.state.BlockState;import net.minecraft.world.phys.AABB;
public class ClientLevel extends Level {
 private final Level source;
 public ClientLevel(Level source) { super(source.dimension(), true); this.source = source; }
 @Override public Entity getEntity(int id) { return source.getEntity(id); }
 @Override public Entity getEntity(UUID id) { return source.getEntity(id); }
 @Override public Iterable<Entity> getAllEntities() { return source.getAllEntities(); }
 @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) { return source.getEntitiesOfClass(cls, box, filter); }
 @Override public BlockState getBlockState(BlockPos pos) { return source.getBlockState(pos); }
 @Override public BlockEntity getBlockEntity(BlockPos pos) { return source.getBlockEntity(pos); }
 /**
  * Always returns false and changes no block, while Minecraft's client level applies the change to
  * its local copy of the world.
  */
 @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
 @Override public boolean addFreshEntity(Entity entity) { return false; }
 @Override public long getGameTime() { return source.getGameTime(); }
}
