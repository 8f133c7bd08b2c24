// Stand-in for Minecraft 1.21.1 (Options): plain in-memory version for the spore_ai host.
package net.minecraft.client;
public class Options {
 public final KeyMapping keyInventory = new KeyMapping("key.inventory", 'E', "key.categories.inventory");
 public KeyMapping[] keyMappings = { keyInventory };
 /**
  * Always first person, unlike the game's setting.
  */
 public CameraType getCameraType() { return CameraType.FIRST_PERSON; }
}
