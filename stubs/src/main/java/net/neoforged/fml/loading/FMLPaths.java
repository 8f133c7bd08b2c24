// Stand-in for FML 4.0 / NeoForge 21.1 (FMLPaths): plain in-memory version for the spore_ai host.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(null), MODSDIR("mods"), CONFIGDIR("config"), FMLCONFIG("config/fml.toml");

    private static Path gameDir;
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    // Host: the run folder (defaults to the working directory).
    public static void loadAbsolutePaths(Path rootPath) { gameDir = rootPath.toAbsolutePath().normalize(); }

    public Path get() {
        Path root = gameDir != null ? gameDir : Path.of("").toAbsolutePath();
        return relative == null ? root : root.resolve(relative);
    }

    public Path relative() { return relative == null ? Path.of("") : Path.of(relative); }
}
