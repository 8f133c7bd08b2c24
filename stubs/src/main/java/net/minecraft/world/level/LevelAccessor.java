// Stand-in for Minecraft 1.21.1 (LevelAccessor): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.server.*;import net.minecraft.util.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.level.block.state.*;import net.minecraft.world.phys.*;
public interface LevelAccessor extends LevelReader {
 MinecraftServer getServer();
 RandomSource getRandom();
 long getGameTime();
 boolean setBlock(BlockPos pos, BlockState state, int flags);
 boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker);
 List<? extends Player> players();
 <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter);
 default boolean addFreshEntity(Entity entity) { return false; }
}
