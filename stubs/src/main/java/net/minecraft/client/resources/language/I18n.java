// Stand-in for Minecraft 1.21.1 (I18n): plain in-memory version for the spore_ai host.
package net.minecraft.client.resources.language;
import net.minecraft.locale.Language;
public class I18n {
 public static String get(String key, Object... args) {
  String pattern = Language.getInstance().getOrDefault(key);
  try { return String.format(pattern, args); } catch (java.util.IllegalFormatException e) { return "Format error: " + pattern; }
 }
 public static boolean exists(String key) { return Language.getInstance().has(key); }
}
