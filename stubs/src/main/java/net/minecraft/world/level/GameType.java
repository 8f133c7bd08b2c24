// Stand-in for Minecraft 1.21.1 (GameType): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import java.util.*;
public enum GameType {
 SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
 public static final GameType DEFAULT_MODE = SURVIVAL;
 public int getId() { return ordinal(); }
 public static GameType byId(int id) { return id >= 0 && id < 4 ? values()[id] : DEFAULT_MODE; }
}
