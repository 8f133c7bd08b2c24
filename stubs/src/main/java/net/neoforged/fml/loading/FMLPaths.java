// Stand-in for FML 4.0 / NeoForge 21.1 (FMLPaths): plain in-memory version for the spore_ai host.
package net.neoforged.fml.loading;
import java.nio.file.*;
public enum FMLPaths {
 GAMEDIR(""), CONFIGDIR("config");
 private static Path gameDir;
 private final String relative;
 FMLPaths(String relative) { this.relative = relative; }
 public static void loadAbsolutePaths(Path rootPath) { gameDir = rootPath.toAbsolutePath().normalize(); }
 public Path get() { return (gameDir != null ? gameDir : Path.of("").toAbsolutePath()).resolve(relative); }
}
