/*
 * Keeps the server's AI profile catalog in memory and on disk. load reads the JSON file through
 * parse and publishes the result for get, creating an empty file on first run. save writes toJson
 * output through a temporary file. Both use the providerProfiles and requestProfiles sections, so
 * a saved catalog reads back to the same profiles.
 */
package com.sx.sporeaimod.ai;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;
import org.slf4j.Logger;

// 服务器的 AI Profile 文件 config/spore_ai-ai-profiles.json（含 API Key，不下发给客户端）
public final class MindAIRoutingProfileConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FILE = "spore_ai-ai-profiles.json";
    /**
     * Written by load and read by get from any thread. volatile makes a newly loaded catalog
     * visible without locking.
     */
    private static volatile MindAIRoutingProfileCatalog current = MindAIRoutingProfileCatalog.EMPTY;

    private MindAIRoutingProfileConfig() {
    }

    public static MindAIRoutingProfileCatalog get() {
        return current;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE);
    }

    // 重新读取文件；文件损坏时拒绝它并保留上一次的 Profile
    static MindAIRoutingProfileCatalog load() {
        Path file = path();
        try {
            // A missing file resets the catalog to empty before the write is attempted, so that
            // reset stands even if save then throws.
            if (Files.exists(file)) current = parse(Files.readString(file));
            else save(current = MindAIRoutingProfileCatalog.EMPTY);
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.error("AI profile file {} refused, keeping the previous profiles: {}", file, e.getMessage());
        }
        return current;
    }

    public static void save(MindAIRoutingProfileCatalog catalog) throws IOException {
        Path file = path();
        Files.createDirectories(file.getParent());
        // The text goes to a .tmp sibling first and only then replaces the real file, so a write
        // that fails partway leaves the existing file as it was.
        Path temp = file.resolveSibling(FILE + ".tmp");
        Files.writeString(temp, toJson(catalog));
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    static MindAIRoutingProfileCatalog parse(String json) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            Map<String, MindAIRoutingProfileCatalog.ProviderProfile> providers = new LinkedHashMap<>();
            // Any profile with a bad ID or a non-object value rejects the whole file, not just
            // that entry.
            for (var entry : section(root, "providerProfiles").entrySet()) {
                JsonObject p = profile(entry);
                providers.put(entry.getKey(), new MindAIRoutingProfileCatalog.ProviderProfile(text(p, "displayName"),
                        text(p, "publicModelName"), text(p, "providerPreset"), text(p, "apiUrl"),
                        text(p, "apiKey"), text(p, "model")));
            }
            Map<String, MindAIRoutingProfileCatalog.RequestProfile> requests = new LinkedHashMap<>();
            for (var entry : section(root, "requestProfiles").entrySet()) {
                JsonObject p = profile(entry);
                // A missing cap becomes 0, which the request resolver treats as no cap. A negative
                // cap rejects the whole file.
                int cap = p.has("maxOutputTokensCap") ? p.get("maxOutputTokensCap").getAsInt() : 0;
                if (cap < 0) throw new IllegalArgumentException("negative maxOutputTokensCap in " + entry.getKey());
                requests.put(entry.getKey(), new MindAIRoutingProfileCatalog.RequestProfile(text(p, "displayName"), cap));
            }
            return new MindAIRoutingProfileCatalog(providers, requests);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("malformed AI profile file: " + e.getMessage(), e);
        }
    }

    static String toJson(MindAIRoutingProfileCatalog catalog) {
        JsonObject providers = new JsonObject();
        catalog.providerProfiles().forEach((id, p) -> {
            JsonObject o = new JsonObject();
            o.addProperty("displayName", p.displayName());
            o.addProperty("publicModelName", p.publicModelName());
            o.addProperty("providerPreset", p.providerPreset());
            o.addProperty("apiUrl", p.apiUrl());
            o.addProperty("apiKey", p.apiKey());
            o.addProperty("model", p.model());
            providers.add(id, o);
        });
        JsonObject requests = new JsonObject();
        catalog.requestProfiles().forEach((id, r) -> {
            JsonObject o = new JsonObject();
            o.addProperty("displayName", r.displayName());
            o.addProperty("maxOutputTokensCap", r.maxOutputTokensCap());
            requests.add(id, o);
        });
        JsonObject root = new JsonObject();
        root.add("providerProfiles", providers);
        root.add("requestProfiles", requests);
        // HTML escaping is off, so characters such as = or & in URLs and keys are written
        // literally instead of as unicode escapes.
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(root);
    }

    private static JsonObject section(JsonObject root, String name) {
        // A missing section reads as empty. A section that is present but is not an object throws
        // and rejects the file.
        return root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
    }

    private static JsonObject profile(Map.Entry<String, JsonElement> entry) {
        if (!MindAIRoutingProfileCatalog.validId(entry.getKey()) || !entry.getValue().isJsonObject()) {
            throw new IllegalArgumentException("invalid profile " + entry.getKey());
        }
        return entry.getValue().getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        // Absent keys and JSON null give an empty string; a nested object throws.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
