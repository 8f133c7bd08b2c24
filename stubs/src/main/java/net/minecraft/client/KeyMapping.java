// Stand-in for Minecraft 1.21.1 (KeyMapping): plain in-memory version for the spore_ai host.
package net.minecraft.client;
import com.mojang.blaze3d.platform.InputConstants;import java.util.*;
/**
 * Counts clicks per bound key for consumeClick. matches ignores the scancode, unlike Minecraft,
 * which uses it when the keysym is unknown.
 */
public class KeyMapping {
 private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
 private final String name;
 private final InputConstants.Key key;
 private int clickCount;
 public KeyMapping(String name, int keyCode, String category) {
  this.name = name;
  key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
  ALL.put(name, this);
 }
 public static void click(InputConstants.Key key) { for (KeyMapping km : ALL.values()) if (km.key.equals(key)) km.clickCount++; }
 public static void releaseAll() { for (KeyMapping km : ALL.values()) km.clickCount = 0; }
 public String getName() { return name; }
 public InputConstants.Key getKey() { return key; }
 public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
 public boolean matches(int keysym, int scancode) { return keysym != -1 && key.getValue() == keysym; }
}
