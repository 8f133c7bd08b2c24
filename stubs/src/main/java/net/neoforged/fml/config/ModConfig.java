// Stand-in for FML 4.0 / NeoForge 21.1 (ModConfig): plain in-memory version for the spore_ai host.
package net.neoforged.fml.config;
import com.electronwill.nightconfig.core.*;import com.electronwill.nightconfig.core.file.*;import com.electronwill.nightconfig.toml.*;import java.io.*;import java.nio.file.*;import java.util.*;import net.neoforged.fml.*;import net.neoforged.fml.loading.*;
public final class ModConfig {
 private static final List<ModConfig> ALL = new ArrayList<>();
 private final Type type;
 private final IConfigSpec spec;
 private final String fileName;
 private final ModContainer container;
 private CommentedFileConfig loaded;
 public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) { this.type = type; this.spec = spec; this.container = container; this.fileName = fileName; }
 public static String defaultFileName(Type type, String modId) { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }
 public Type getType() { return type; }
 public String getFileName() { return fileName; }
 public String getModId() { return container.getModId(); }
 public IConfigSpec getSpec() { return spec; }
 public Path getFullPath() { return FMLPaths.CONFIGDIR.get().resolve(fileName); }
 public CommentedConfig getLoadedConfig() { return loaded; }
 public void load(Path configDir) {
  try { Files.createDirectories(configDir); } catch (IOException e) { throw new UncheckedIOException(e); }
  Path file = configDir.resolve(fileName);
  CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
  boolean existed = Files.exists(file);
  if (existed) try { cfg.load(); } catch (RuntimeException e) { System.err.println("[config] " + fileName + " could not be read (" + e.getMessage() + "); using defaults"); cfg.clear(); }
  if (!spec.isCorrect(cfg)) { spec.correct(cfg); cfg.save(); } else if (!existed) cfg.save();
  loaded = cfg;
  spec.acceptConfig(this);
 }
 public void save() { if (loaded != null) loaded.save(); }
 public static void track(ModConfig config) { ALL.add(config); }
 public static List<ModConfig> all() { return List.copyOf(ALL); }
 /**
  * Every type loads from the config folder here; NeoForge loads SERVER configs per world instead.
  */
 public static void loadAll() { for (ModConfig c : ALL) c.load(FMLPaths.CONFIGDIR.get()); }
 public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
