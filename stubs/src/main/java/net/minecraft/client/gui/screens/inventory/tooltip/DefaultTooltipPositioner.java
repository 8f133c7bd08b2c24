// Stand-in for Minecraft 1.21.1 (DefaultTooltipPositioner): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens.inventory.tooltip;
import org.joml.Vector2i;
public class DefaultTooltipPositioner {
 public static final ClientTooltipPositioner INSTANCE = (sw, sh, mx, my, tw, th) -> {
  Vector2i p = new Vector2i(mx, my).add(12, -12);
  if (p.x + tw > sw) p.x = Math.max(p.x - 24 - tw, 4);
  if (p.y + th + 3 > sh) p.y = sh - th - 3;
  return p;
 };
}
