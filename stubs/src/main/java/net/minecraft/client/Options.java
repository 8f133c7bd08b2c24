// Stand-in for Minecraft 1.21.1 (Options): plain in-memory version for the spore_ai host.
package net.minecraft.client;

import java.io.File;
import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, KeyMapping.CATEGORY_INVENTORY);
    public final KeyMapping keyChat = new KeyMapping("key.chat", GLFW.GLFW_KEY_T, KeyMapping.CATEGORY_MULTIPLAYER);
    public final KeyMapping keyCommand = new KeyMapping("key.command", GLFW.GLFW_KEY_SLASH, KeyMapping.CATEGORY_MULTIPLAYER);
    public final KeyMapping keyDrop = new KeyMapping("key.drop", GLFW.GLFW_KEY_Q, KeyMapping.CATEGORY_INVENTORY);
    public KeyMapping[] keyMappings = { keyInventory, keyChat, keyCommand, keyDrop };
    public boolean hideGui;
    public String languageCode = "en_us";
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final File optionsFile;

    public Options(Minecraft minecraft, File gameDirectory) { this.optionsFile = new File(gameDirectory, "options.txt"); }

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
    public File getFile() { return optionsFile; }
    public void save() {}
}
