// Stand-in for Minecraft 1.21.1 (GuiGraphics): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui;
import com.mojang.blaze3d.vertex.PoseStack;import java.awt.*;import java.awt.geom.*;import java.util.ArrayDeque;import java.util.Deque;import java.util.List;import net.minecraft.client.Minecraft;import net.minecraft.client.gui.screens.inventory.tooltip.*;import net.minecraft.client.renderer.MultiBufferSource;import net.minecraft.network.chat.Component;import net.minecraft.network.chat.FormattedText;import net.minecraft.network.chat.Style;import net.minecraft.util.FormattedCharSequence;import net.minecraft.world.item.ItemStack;import org.joml.Matrix4f;import org.joml.Vector2ic;
/**
 * Paints GUI calls straight into the buffer source's image through AWT, scaled by its GUI scale
 * and clipped by the top of the scissor stack. Only the pose's 2D affine part reaches the drawing,
 * so z offsets and 3D rotation have no effect, unlike Minecraft. renderItem draws a square
 * coloured from the hover name's hash with that name's first letter instead of the item's model.
 * renderTooltip fills a dark box with a one-pixel gradient frame.
 */
public class GuiGraphics {
 private final Minecraft minecraft;
 private final MultiBufferSource.BufferSource bufferSource;
 private final PoseStack pose = new PoseStack();
 private final Deque<Rectangle> scissorStack = new ArrayDeque<>();
 public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) { this.minecraft = minecraft; this.bufferSource = bufferSource; }
 public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
 public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
 public PoseStack pose() { return pose; }
 public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
 public void flush() { bufferSource.endBatch(); }
 private Graphics2D open() {
  Graphics2D g = bufferSource.canvas().createGraphics();
  double s = bufferSource.guiScale();
  g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
  Rectangle c = scissorStack.peekLast();
  if (c != null) g.setClip((int) Math.round(c.x * s), (int) Math.round(c.y * s), (int) Math.round(c.width * s), (int) Math.round(c.height * s));
  g.scale(s, s);
  Matrix4f m = pose.last().pose();
  g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
  return g;
 }
 public void enableScissor(int minX, int minY, int maxX, int maxY) {
  Rectangle r = new Rectangle(minX, minY, Math.max(0, maxX - minX), Math.max(0, maxY - minY)), top = scissorStack.peekLast();
  if (top != null && ((r = r.intersection(top)).width < 0 || r.height < 0)) r = new Rectangle(r.x, r.y, 0, 0);
  scissorStack.addLast(r);
 }
 public void disableScissor() { if (scissorStack.isEmpty()) throw new IllegalStateException("Scissor stack underflow"); scissorStack.removeLast(); }
 public boolean containsPointInScissor(int x, int y) { Rectangle r = scissorStack.peekLast(); return r == null || r.contains(x, y); }
 private void paint(Paint p, int minX, int minY, int maxX, int maxY) {
  Graphics2D g = open();
  g.setPaint(p);
  g.fill(new Rectangle2D.Float(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY)));
  g.dispose();
 }
 public void fill(int minX, int minY, int maxX, int maxY, int color) { if (color >>> 24 != 0) paint(new Color(color, true), minX, minY, maxX, maxY); }
 public void fillGradient(int minX, int minY, int maxX, int maxY, int from, int to) { paint(new GradientPaint(0, minY, new Color(from, true), 0, maxY, new Color(to, true)), minX, minY, maxX, maxY); }
 public void renderOutline(int x, int y, int width, int height, int color) {
  fill(x, y, x + width, y + 1, color);
  fill(x, y + height - 1, x + width, y + height, color);
  fill(x, y + 1, x + 1, y + height - 1, color);
  fill(x + width - 1, y + 1, x + width, y + height - 1, color);
 }
 private int text(List<Font.Glyph> glyphs, int x, int y, int color, boolean shadow) {
  Graphics2D g = open();
  float end = Font.draw(g, glyphs, x, y, color, shadow);
  g.dispose();
  return (int) end + (shadow ? 1 : 0);
 }
 public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
 public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return text == null ? 0 : text(Font.glyphs(text, Style.EMPTY), x, y, color, shadow); }
 public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return text(Font.glyphs(text), x, y, color, shadow); }
 public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
 public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return text(Font.glyphs(text), x, y, color, shadow); }
 public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
 public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
 public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
  for (FormattedCharSequence line : font.split(text, lineWidth)) { drawString(font, line, x, y, color, false); y += font.lineHeight; }
 }
 public void renderItem(ItemStack stack, int x, int y) {
  if (stack == null || stack.isEmpty()) return;
  String name = stack.getHoverName().getString();
  fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (name.hashCode() * 0x9E3779B1 >>> 8) & 0x7F7F7F | 0x404040);
  renderOutline(x + 1, y + 1, 14, 14, 0xFF303030);
  if (!name.isEmpty()) drawCenteredString(minecraft.font, name.substring(0, 1), x + 8, y + 4, 0xFFFFFF);
 }
 public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
  if (stack == null || stack.isEmpty() || stack.getCount() == 1) return;
  String count = String.valueOf(stack.getCount());
  drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
 }
 public void renderTooltip(Font font, ItemStack stack, int x, int y) {
  renderTooltip(font, List.of(stack.getHoverName().getVisualOrderText()), DefaultTooltipPositioner.INSTANCE, x, y);
 }
 public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, ClientTooltipPositioner positioner, int x, int y) {
  if (lines.isEmpty()) return;
  int w = 0, h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
  for (FormattedCharSequence l : lines) w = Math.max(w, font.width(l));
  Vector2ic pos = positioner.positionTooltip(guiWidth(), guiHeight(), x, y, w, h);
  int tx = pos.x(), ty = pos.y();
  pose.pushPose();
  pose.translate(0, 0, 400);
  fill(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
  fill(tx - 4, ty - 3, tx + w + 4, ty + h + 3, 0xF0100010);
  fillGradient(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
  fill(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
  for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), tx, ty + (i == 0 ? 0 : 2 + i * 10), 0xFFFFFFFF, true);
  pose.popPose();
 }
}
