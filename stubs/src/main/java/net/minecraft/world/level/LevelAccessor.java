// Stand-in for Minecraft 1.21.1 (LevelAccessor): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    MinecraftServer getServer();
    RandomSource getRandom();
    long getGameTime();
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker);
    List<? extends Player> players();
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter);
    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    default boolean addFreshEntity(Entity entity) { return false; }
}
