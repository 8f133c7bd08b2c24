// Stand-in for FML 4.0 / NeoForge 21.1 (ModLoadingContext): plain in-memory version for the spore_ai host.
package net.neoforged.fml;
public class ModLoadingContext {
 private static final ModLoadingContext INSTANCE = new ModLoadingContext();
 private ModContainer activeContainer;
 public static ModLoadingContext get() { return INSTANCE; }
 public void setActiveContainer(ModContainer container) { activeContainer = container; }
 public ModContainer getActiveContainer() { return activeContainer; }
}
