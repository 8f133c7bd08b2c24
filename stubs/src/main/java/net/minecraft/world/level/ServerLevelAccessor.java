// Stand-in for Minecraft 1.21.1 (ServerLevelAccessor): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
