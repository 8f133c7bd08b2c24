// Stand-in for Minecraft 1.21.1 (Util): plain in-memory version for the spore_ai host.
package net.minecraft;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

/**
 * Reports the host OS and builds description ids. Opening a URI, file or path only prints it here,
 * unlike Minecraft, which hands it to the system, and SOLARIS is never detected.
 */
public class Util {
    public static OS getPlatform() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) return OS.WINDOWS;
        if (os.contains("mac")) return OS.OSX;
        if (os.contains("linux") || os.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }
    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;
        public void openUri(URI uri) { System.out.println("[open] " + uri); }
        public void openFile(File file) { System.out.println("[open] " + file); }
        public void openPath(Path path) { System.out.println("[open] " + path); }
    }
}
