// Stand-in for Minecraft 1.21.1 (ClientTooltipPositioner): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens.inventory.tooltip;
public interface ClientTooltipPositioner {
 org.joml.Vector2ic positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight);
}
