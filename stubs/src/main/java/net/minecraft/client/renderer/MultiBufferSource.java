// Stand-in for Minecraft 1.21.1 (MultiBufferSource): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer;
import java.awt.image.BufferedImage;
public interface MultiBufferSource {
 class BufferSource implements MultiBufferSource {
  private BufferedImage canvas;
  private double guiScale;
  public BufferSource(BufferedImage canvas, double guiScale) { setCanvas(canvas, guiScale); }
  public BufferedImage canvas() { return canvas; }
  public double guiScale() { return guiScale; }
  public void setCanvas(BufferedImage canvas, double guiScale) { this.canvas = canvas; this.guiScale = guiScale; }
  /**
   * Empty here; Minecraft's endBatch draws all buffered geometry.
   */
  public void endBatch() {}
 }
}
