// Stand-in for Minecraft 1.21.1 (Font): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

// Glyph advances follow the vanilla default font (5px glyphs + 1px spacing, narrow ASCII, 9px CJK); glyphs are drawn with AWT "Dialog" 8px.
public class Font {
    public final int lineHeight = 9;
    private static final java.awt.Font[] AWT = new java.awt.Font[4];

    record Glyph(int cp, Style style) {}

    public Font() {}

    public static int advance(int cp, boolean bold) {
        int w;
        if (cp < 0x20) w = 0;
        else if (cp < 0x7F) w = switch (cp) {
            case ' ', '"', '(', ')', '*', 'I', '[', ']', '{', '}', 't' -> 4;
            case '!', '\'', ',', '.', ':', ';', 'i', '|' -> 2;
            case '`', 'l' -> 3;
            case '<', '>', 'f', 'k' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
        else w = isWide(cp) ? 9 : 6;
        return w + (bold && w > 0 ? 1 : 0);
    }

    private static boolean isWide(int cp) {
        if (cp >= 0x1100 && cp <= 0x115F || cp >= 0x2E80 && cp <= 0xA4CF || cp >= 0xAC00 && cp <= 0xD7A3
                || cp >= 0xF900 && cp <= 0xFAFF || cp >= 0xFE30 && cp <= 0xFE4F || cp >= 0xFF00 && cp <= 0xFF60
                || cp >= 0xFFE0 && cp <= 0xFFE6 || cp >= 0x1F300 && cp <= 0x1FAFF || cp >= 0x20000) return true;
        return false;
    }

    static boolean bold(Style s) { return s != null && s.isBold(); }

    // Plain strings: legacy section-sign codes are honoured for colour/bold and take no width.
    static List<Glyph> glyphs(String text, Style base) {
        List<Glyph> out = new ArrayList<>();
        Style style = base;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u00a7' && i < text.length()) {
                net.minecraft.ChatFormatting f = net.minecraft.ChatFormatting.getByCode(text.charAt(i++));
                if (f != null) style = f == net.minecraft.ChatFormatting.RESET ? base : style.applyLegacyFormat(f);
                continue;
            }
            out.add(new Glyph(cp, style));
        }
        return out;
    }

    static List<Glyph> glyphs(FormattedCharSequence seq) {
        List<Glyph> out = new ArrayList<>();
        seq.accept((index, style, cp) -> out.add(new Glyph(cp, style == null ? Style.EMPTY : style)));
        return out;
    }

    static List<Glyph> glyphs(FormattedText text) {
        if (text instanceof Component c) return glyphs(c.getVisualOrderText());
        return glyphs(text.getString(), Style.EMPTY);
    }

    static int width(List<Glyph> glyphs) {
        int w = 0;
        for (Glyph g : glyphs) w += advance(g.cp, bold(g.style));
        return w;
    }

    static FormattedCharSequence sequence(List<Glyph> glyphs) {
        List<Glyph> copy = List.copyOf(glyphs);
        return sink -> {
            for (int i = 0; i < copy.size(); i++) if (!sink.accept(i, copy.get(i).style, copy.get(i).cp)) return false;
            return true;
        };
    }

    public int width(String text) { return text == null ? 0 : width(glyphs(text, Style.EMPTY)); }
    public int width(FormattedText text) { return width(glyphs(text)); }
    public int width(FormattedCharSequence text) { return width(glyphs(text)); }

    public String plainSubstrByWidth(String text, int maxWidth) { return plainSubstrByWidth(text, maxWidth, false); }

    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        int w = 0;
        if (!tail) {
            int i = 0;
            while (i < text.length()) {
                int cp = text.codePointAt(i);
                int a = advance(cp, false);
                if (w + a > maxWidth) break;
                w += a;
                i += Character.charCount(cp);
            }
            return text.substring(0, i);
        }
        int i = text.length();
        while (i > 0) {
            int cp = text.codePointBefore(i);
            int a = advance(cp, false);
            if (w + a > maxWidth) break;
            w += a;
            i -= Character.charCount(cp);
        }
        return text.substring(i);
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (List<Glyph> line : wrap(glyphs(text), maxWidth)) lines.add(sequence(line));
        return lines;
    }

    public int wordWrapHeight(String text, int maxWidth) { return lineHeight * wrap(glyphs(text, Style.EMPTY), maxWidth).size(); }
    public int wordWrapHeight(FormattedText text, int maxWidth) { return lineHeight * wrap(glyphs(text), maxWidth).size(); }

    // Breaks at newlines, else at the last space that fits, else inside the word (at least one glyph per line).
    static List<List<Glyph>> wrap(List<Glyph> glyphs, int maxWidth) {
        List<List<Glyph>> lines = new ArrayList<>();
        int start = 0, lastSpace = -1, w = 0, i = 0;
        while (i < glyphs.size()) {
            Glyph g = glyphs.get(i);
            if (g.cp == '\n') {
                lines.add(glyphs.subList(start, i));
                start = ++i; lastSpace = -1; w = 0;
                continue;
            }
            int a = advance(g.cp, bold(g.style));
            if (w + a > maxWidth && i > start) {
                if (g.cp == ' ') {
                    lines.add(glyphs.subList(start, i));
                    start = ++i;
                } else if (lastSpace > start) {
                    lines.add(glyphs.subList(start, lastSpace));
                    start = i = lastSpace + 1;
                } else {
                    lines.add(glyphs.subList(start, i));
                    start = i;
                }
                lastSpace = -1; w = 0;
                continue;
            }
            if (g.cp == ' ') lastSpace = i;
            w += a;
            i++;
        }
        if (start < glyphs.size() || lines.isEmpty()) lines.add(glyphs.subList(start, glyphs.size()));
        return lines;
    }

    static java.awt.Font awtFont(boolean bold, boolean italic) {
        int idx = (bold ? 1 : 0) | (italic ? 2 : 0);
        if (AWT[idx] == null) {
            AWT[idx] = new java.awt.Font(java.awt.Font.DIALOG, (bold ? java.awt.Font.BOLD : 0) | (italic ? java.awt.Font.ITALIC : 0), 8);
        }
        return AWT[idx];
    }

    // Draws glyphs on a Graphics2D already set to GUI space; returns the x after the text.
    static float draw(Graphics2D g, List<Glyph> glyphs, float x, float y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawRun(g, glyphs, x + 1, y + 1, color, true);
        return drawRun(g, glyphs, x, y, color, false);
    }

    private static float drawRun(Graphics2D g, List<Glyph> glyphs, float x, float y, int color, boolean shadow) {
        for (Glyph gl : glyphs) {
            Style s = gl.style;
            int rgb = color & 0xFFFFFF;
            TextColor tc = s.getColor();
            if (tc != null) rgb = tc.getValue() & 0xFFFFFF;
            if (shadow) rgb = (rgb & 0xFCFCFC) >> 2;
            boolean bold = s.isBold();
            g.setColor(new java.awt.Color(rgb | (color & 0xFF000000), true));
            g.setFont(awtFont(bold, s.isItalic()));
            if (gl.cp > ' ') g.drawString(new String(Character.toChars(gl.cp)), x, y + 7);
            int adv = advance(gl.cp, bold);
            if (s.isUnderlined()) g.fill(new java.awt.geom.Rectangle2D.Float(x, y + 8, adv, 1));
            if (s.isStrikethrough()) g.fill(new java.awt.geom.Rectangle2D.Float(x, y + 3.5f, adv, 1));
            x += adv;
        }
        return x;
    }
}
