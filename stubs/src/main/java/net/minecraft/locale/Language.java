// Stand-in for Minecraft 1.21.1 (Language): plain in-memory version for the spore_ai host (en_us from the class path).
package net.minecraft.locale;
import com.google.gson.*;import java.io.*;import java.net.*;import java.nio.charset.*;import java.util.*;
public class Language {
 private static volatile Language instance;
 private final Map<String, String> storage;
 protected Language(Map<String, String> storage) { this.storage = storage; }
 public static synchronized Language getInstance() { if (instance == null) instance = loadDefault(); return instance; }
 private static Language loadDefault() {
  Map<String, String> map = new HashMap<>();
  // Minecraft's default language reads only the minecraft en_us file. This one also merges the
  // spore_ai file from the class path. A namespace that cannot be read is logged and skipped.
  for (String ns : new String[]{"minecraft", "spore_ai"}) try {
   for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json")))
    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString()); }
  } catch (Exception e) { System.err.println("[lang] cannot read " + ns + " en_us: " + e); }
  for (String[] kv : new String[][]{{"gui.back", "Back"}, {"gui.done", "Done"}, {"gui.cancel", "Cancel"}, {"block.create.hand_crank", "Hand Crank"}}) map.putIfAbsent(kv[0], kv[1]); // vanilla keys the mod uses (no minecraft en_us here), and the Create stand-in's hand crank
  return new Language(map);
 }
 public String getOrDefault(String key) { return getOrDefault(key, key); }
 public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }
 public boolean has(String key) { return storage.containsKey(key); }
}
