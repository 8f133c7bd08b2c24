// Stand-in for Minecraft 1.21.1 (LevelAccessor): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
public interface LevelAccessor extends LevelReader {
}
