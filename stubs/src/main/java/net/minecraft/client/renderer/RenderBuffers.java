// Stand-in for Minecraft 1.21.1 (RenderBuffers): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer;
import java.awt.image.BufferedImage;
public class RenderBuffers {
 private final MultiBufferSource.BufferSource bufferSource;
 public RenderBuffers(int width, int height, double guiScale) { bufferSource = new MultiBufferSource.BufferSource(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), guiScale); }
 public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
