// Stand-in for Minecraft 1.21.1 (LevelResource): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.storage;
public class LevelResource {
 public static final LevelResource ROOT = new LevelResource(".");
 private final String id;
 public LevelResource(String id) { this.id = id; }
 public String getId() { return id; }
}
