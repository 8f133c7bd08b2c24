// Stand-in for Minecraft 1.21.1 (Util): plain in-memory version for the spore_ai host.
package net.minecraft;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import net.minecraft.resources.ResourceLocation;

public class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker-Main"); t.setDaemon(true); return t; });

    public static OS getPlatform() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) return OS.WINDOWS;
        if (os.contains("mac")) return OS.OSX;
        if (os.contains("linux") || os.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
    public static long getNanos() { return System.nanoTime(); }
    public static long getEpochMillis() { return System.currentTimeMillis(); }
    public static ExecutorService backgroundExecutor() { return BACKGROUND; }
    public static ExecutorService ioPool() { return BACKGROUND; }
    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public enum OS {
        LINUX("linux"), SOLARIS("solaris"), WINDOWS("windows"), OSX("mac"), UNKNOWN("unknown");
        private final String telemetryName;
        OS(String name) { this.telemetryName = name; }
        public void openUri(URI uri) { System.out.println("[open] " + uri); }
        public void openUri(String uri) { System.out.println("[open] " + uri); }
        public void openUrl(URL url) { System.out.println("[open] " + url); }
        public void openFile(File file) { System.out.println("[open] " + file); }
        public void openPath(Path path) { System.out.println("[open] " + path); }
        public String telemetryName() { return telemetryName; }
    }
}
