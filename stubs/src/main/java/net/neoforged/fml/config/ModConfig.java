// Stand-in for FML 4.0 / NeoForge 21.1 (ModConfig): plain in-memory version for the spore_ai host.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;

public final class ModConfig {
    private static final List<ModConfig> ALL = new ArrayList<>();

    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;
    private final ModContainer container;
    private CommentedFileConfig loaded;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this(type, spec, container, defaultFileName(type, container.getModId()));
    }

    public static String defaultFileName(Type type, String modId) {
        return String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public Type getType() { return type; }
    public String getFileName() { return fileName; }
    public IConfigSpec getSpec() { return spec; }
    public String getModId() { return container.getModId(); }
    public ModContainer getModContainer() { return container; }
    public Path getFullPath() { return FMLPaths.CONFIGDIR.get().resolve(fileName); }

    // The loaded file config, or null before load / after unload.
    public CommentedConfig getLoadedConfig() { return loaded; }

    // Loads (or creates with defaults) <configdir>/<fileName>, corrects it against the spec, hands it to the spec.
    public void load(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Path file = configDir.resolve(fileName);
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        if (Files.exists(file)) {
            try {
                cfg.load();
            } catch (RuntimeException e) {
                System.err.println("[config] " + fileName + " could not be read (" + e.getMessage() + "); using defaults");
                cfg.clear();
            }
        }
        boolean existed = Files.exists(file);
        if (!spec.isCorrect(cfg)) {
            spec.correct(cfg);
            cfg.save();
        } else if (!existed) {
            cfg.save();
        }
        loaded = cfg;
        spec.acceptConfig(this);
    }

    // Writes the loaded config back to its file.
    public void save() {
        if (loaded != null) loaded.save();
    }

    public void unload() {
        if (loaded != null) {
            loaded.close();
            loaded = null;
        }
        spec.acceptConfig(null);
    }

    public static void track(ModConfig config) { ALL.add(config); }

    public static List<ModConfig> all() { return List.copyOf(ALL); }

    // Host: loads every registered config from FMLPaths.CONFIGDIR (defaults written when a file is absent).
    public static void loadAll() {
        for (ModConfig c : ALL) c.load(FMLPaths.CONFIGDIR.get());
    }

    // Host: unloads and forgets every registered config (tests booting the launcher again).
    public static void unloadAll() {
        for (ModConfig c : ALL) c.unload();
        ALL.clear();
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
}
