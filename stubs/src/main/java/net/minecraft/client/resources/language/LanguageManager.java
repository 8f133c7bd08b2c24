// Stand-in for Minecraft 1.21.1 (LanguageManager): plain in-memory version for the spore_ai host.
package net.minecraft.client.resources.language;
public class LanguageManager {
 /**
  * Always en_us here; Minecraft returns the chosen language code.
  */
 public String getSelected() { return "en_us"; }
}
