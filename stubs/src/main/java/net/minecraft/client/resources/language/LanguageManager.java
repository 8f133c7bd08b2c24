// Stand-in for Minecraft 1.21.1 (LanguageManager): plain in-memory version for the spore_ai host.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String currentCode;

    public LanguageManager(String currentCode) { this.currentCode = currentCode; }

    public String getSelected() { return currentCode; }
    public void setSelected(String code) { this.currentCode = code; }
}
