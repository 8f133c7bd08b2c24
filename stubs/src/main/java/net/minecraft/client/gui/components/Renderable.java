// Stand-in for Minecraft 1.21.1 (Renderable): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;
public interface Renderable {
 void render(net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);
}
