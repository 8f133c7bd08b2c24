package com.sx.sporeaimod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;

// The player's global model for mind girls, kept on this client. Models are the files or folders found in ROOT
// (the mind-girl group, ids "mind/<name>") and in Yes Steve Model's custom folder (ids "custom/<name>").
public final class OpenModelClient {
    public static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve("spore_ai/models");
    static final Path CUSTOM = FMLPaths.CONFIGDIR.get().resolve("yes_steve_model/custom");
    private static final Path STORE_FILE = FMLPaths.CONFIGDIR.get().resolve("spore_ai/appearance.properties");
    private static final Properties STORE = new Properties();
    private static List<String> models;

    static {
        // A missing or unreadable store leaves STORE empty, so enabled() starts false and
        // selected() starts as "".
        try (Reader reader = Files.newBufferedReader(STORE_FILE)) {
            STORE.load(reader);
        } catch (IOException ignored) {
        }
    }

    private OpenModelClient() {
    }

    public static boolean enabled() {
        return Boolean.parseBoolean(STORE.getProperty("enabled"));
    }

    public static void enabled(boolean value) {
        put("enabled", String.valueOf(value));
    }

    public static String selected() {
        return STORE.getProperty("selected", "");
    }

    // Choosing a model switches the global model on; choosing "" switches it off.
    public static void choose(String model) {
        put("selected", model == null ? "" : model);
        // This is derived from the value just stored, so both null and "" switch the model off.
        // Each put rewrites the file, so choose writes it twice.
        put("enabled", String.valueOf(!selected().isEmpty()));
    }

    /**
     * The folders are scanned only on first use. Later changes on disk show up only after
     * reload().
     */
    public static synchronized List<String> models() {
        if (models == null) {
            reload();
        }
        return models;
    }

    public static synchronized void reload() {
        List<String> found = new ArrayList<>(scan(ROOT, "mind/"));
        found.addAll(scan(CUSTOM, "custom/"));
        // The list is immutable, so callers cannot change the cached set.
        models = List.copyOf(found);
    }

    // Folders and .ysm/.zip files of one folder (created when missing), sorted, as prefix + name without extension.
    static List<String> scan(Path dir, String prefix) {
        try {
            Files.createDirectories(dir);
            try (Stream<Path> files = Files.list(dir)) {
                // The extension is matched case-insensitively, so ".YSM" counts. A folder named
                // "x.zip" passes as a folder and keeps its full name.
                return files.filter(p -> Files.isDirectory(p) || p.toString().toLowerCase(Locale.ROOT).matches(".*\\.(ysm|zip)"))
                        .map(p -> p.getFileName().toString())
                        .filter(n -> !n.startsWith("."))
                        .map(n -> prefix + (Files.isDirectory(dir.resolve(n)) ? n : n.substring(0, n.lastIndexOf('.'))))
                        .sorted()
                        .distinct()
                        .toList();
            }
        } catch (IOException e) {
            // An unreadable folder contributes no models instead of failing the whole list.
            return List.of();
        }
    }

    static String get(String key) {
        return STORE.getProperty(key);
    }

    // Sets (null removes) one stored key and writes the store file.
    static synchronized void put(String key, String value) {
        if (value == null) {
            STORE.remove(key);
        } else {
            STORE.setProperty(key, value);
        }
        try {
            Files.createDirectories(STORE_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(STORE_FILE)) {
                STORE.store(writer, "spore_ai mind girl models");
            }
        } catch (IOException ignored) {
        }
    }
}
