// Stand-in for FML 4.0 / NeoForge 21.1 (ModLoadingContext): plain in-memory version for the spore_ai host.
package net.neoforged.fml;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) throw new IllegalStateException("No active mod container");
        return activeContainer;
    }

    public String getActiveNamespace() { return activeContainer == null ? "minecraft" : activeContainer.getNamespace(); }

    // Host: the launcher sets the container while it constructs that mod.
    public void setActiveContainer(ModContainer container) { this.activeContainer = container; }
}
