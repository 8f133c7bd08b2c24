// Stand-in for NeoForge 21.1 (IConfigScreenFactory): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.gui;
import net.minecraft.client.gui.screens.Screen;
public interface IConfigScreenFactory extends net.neoforged.fml.IExtensionPoint {
 Screen createScreen(net.neoforged.fml.ModContainer container, Screen modListScreen);
}
