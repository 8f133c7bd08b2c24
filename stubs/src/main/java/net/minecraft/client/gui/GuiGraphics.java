// Stand-in for Minecraft 1.21.1 (GuiGraphics): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector2ic;

// Draws into the BufferedImage of its BufferSource: GUI coordinates, transformed by pose() and the GUI scale,
// clipped by the scissor stack (scissor rectangles are GUI coordinates, not transformed by the pose, as in vanilla).
public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissorStack = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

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
        Rectangle clip = scissorStack.peekLast();
        if (clip != null) g.setClip((int) Math.round(clip.x * s), (int) Math.round(clip.y * s),
                (int) Math.round(clip.width * s), (int) Math.round(clip.height * s));
        g.scale(s, s);
        Matrix4f m = pose.last().pose();
        g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return g;
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Rectangle r = new Rectangle(minX, minY, Math.max(0, maxX - minX), Math.max(0, maxY - minY));
        Rectangle top = scissorStack.peekLast();
        if (top != null) {
            r = r.intersection(top);
            if (r.width < 0 || r.height < 0) r = new Rectangle(r.x, r.y, 0, 0);
        }
        scissorStack.addLast(r);
    }

    public void disableScissor() {
        if (scissorStack.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissorStack.removeLast();
    }

    public boolean containsPointInScissor(int x, int y) {
        Rectangle r = scissorStack.peekLast();
        return r == null || r.contains(x, y);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) { fill(minX, minY, maxX, maxY, 0, color); }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        if (minX > maxX) { int t = minX; minX = maxX; maxX = t; }
        if (minY > maxY) { int t = minY; minY = maxY; maxY = t; }
        if ((color >>> 24) == 0) return;
        Graphics2D g = open();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY));
        g.dispose();
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        fillGradient(minX, minY, maxX, maxY, 0, colorFrom, colorTo);
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int z, int colorFrom, int colorTo) {
        Graphics2D g = open();
        g.setPaint(new GradientPaint(0, minY, new Color(colorFrom, true), 0, maxY, new Color(colorTo, true)));
        g.fill(new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY));
        g.dispose();
    }

    public void hLine(int minX, int maxX, int y, int color) {
        if (maxX < minX) { int t = minX; minX = maxX; maxX = t; }
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void vLine(int x, int minY, int maxY, int color) {
        if (maxY < minY) { int t = minY; minY = maxY; maxY = t; }
        fill(x, minY + 1, x + 1, maxY, color);
    }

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
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : text(Font.glyphs(text, Style.EMPTY), x, y, color, dropShadow);
    }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return text(Font.glyphs(text), x, y, color, dropShadow);
    }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text(Font.glyphs(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }
    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    // Textures are not loaded: a blit is a placeholder rectangle (grey with an outline) of the requested size.
    private void placeholder(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + h, color);
        renderOutline(x, y, w, h, 0xFF303030);
    }

    public void blit(ResourceLocation atlas, int x, int y, int u, int v, int width, int height) { placeholder(x, y, width, height, 0xFF8B8B8B); }
    public void blit(ResourceLocation atlas, int x, int y, float u, float v, int width, int height, int texW, int texH) { placeholder(x, y, width, height, 0xFF8B8B8B); }
    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float u, float v, int uW, int vH, int texW, int texH) { placeholder(x, y, width, height, 0xFF8B8B8B); }
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { placeholder(x, y, width, height, 0xFF8B8B8B); }

    // Items are a 16x16 placeholder tinted from the item's name, with its initial.
    public void renderItem(ItemStack stack, int x, int y) { renderFakeItem(stack, x, y); }
    public void renderItem(ItemStack stack, int x, int y, int seed) { renderFakeItem(stack, x, y); }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        String name = stack.getHoverName().getString();
        int color = 0xFF000000 | (name.hashCode() * 0x9E3779B1 >>> 8) & 0x7F7F7F | 0x404040;
        placeholder(x + 1, y + 1, 14, 14, color);
        if (!name.isEmpty()) drawCenteredString(minecraft.font, name.substring(0, 1), x + 8, y + 4, 0xFFFFFF);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) { renderTooltip(font, stack.getHoverName(), x, y); }

    public void renderTooltip(Font font, Component text, int x, int y) { renderTooltip(font, List.of(text.getVisualOrderText()), x, y); }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        List<FormattedCharSequence> seq = new ArrayList<>();
        for (Component c : lines) seq.add(c.getVisualOrderText());
        renderTooltip(font, seq, x, y);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        renderTooltip(font, lines, DefaultTooltipPositioner.INSTANCE, x, y);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, ClientTooltipPositioner positioner, int x, int y) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (FormattedCharSequence l : lines) w = Math.max(w, font.width(l));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        Vector2ic pos = positioner.positionTooltip(guiWidth(), guiHeight(), x, y, w, h);
        int tx = pos.x(), ty = pos.y();
        pose.pushPose();
        pose.translate(0, 0, 400);
        fill(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        fill(tx - 4, ty - 3, tx + w + 4, ty + h + 3, 0xF0100010);
        fillGradient(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
        fill(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
        int ly = ty;
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), tx, ly, 0xFFFFFFFF, true);
            ly += i == 0 ? 12 : 10;
        }
        pose.popPose();
    }
}
