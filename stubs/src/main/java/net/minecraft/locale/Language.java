// Stand-in for Minecraft 1.21.1 (Language): plain in-memory version for the spore_ai host (en_us from the class path).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance;
    private final Map<String, String> storage;

    protected Language(Map<String, String> storage) { this.storage = storage; }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) synchronized (Language.class) { if ((l = instance) == null) instance = l = loadDefault(); }
        return l;
    }
    public static void inject(Language language) { instance = language; }

    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        ClassLoader cl = Language.class.getClassLoader();
        for (String ns : new String[]{"minecraft", "spore_ai"}) {
            try {
                Enumeration<URL> urls = cl.getResources("assets/" + ns + "/lang/" + DEFAULT + ".json");
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : obj.entrySet())
                            if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (Exception e) {
                System.err.println("[lang] cannot read " + ns + " " + DEFAULT + ": " + e);
            }
        }
        return new Language(map);
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }
    public boolean has(String key) { return storage.containsKey(key); }
    public boolean isDefaultRightToLeft() { return false; }
}
