// Stand-in for Minecraft 1.21.1 (Font): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui;
import java.awt.Graphics2D;import java.awt.geom.Rectangle2D;import java.util.ArrayList;import java.util.List;import net.minecraft.ChatFormatting;import net.minecraft.network.chat.*;import net.minecraft.util.FormattedCharSequence;
public class Font {
 public final int lineHeight = 9;
 private static final java.awt.Font[] AWT = new java.awt.Font[4];
 record Glyph(int cp, Style style) {}
 /**
  * Characters past ASCII get a flat 6, or 9 for wide scripts; the game measures each glyph from
  * its font.
  */
 private static int advance(int cp, boolean bold) {
  int w = cp < 0x20 ? 0 : cp >= 0x7F ? isWide(cp) ? 9 : 6 : switch (cp) {
   case ' ', '"', '(', ')', '*', 'I', '[', ']', '{', '}', 't' -> 4;
   case '!', '\'', ',', '.', ':', ';', 'i', '|' -> 2;
   case '`', 'l' -> 3;
   case '<', '>', 'f', 'k' -> 5;
   case '@', '~' -> 7;
   default -> 6;
  };
  return w + (bold && w > 0 ? 1 : 0);
 }
 private static boolean isWide(int cp) {
  return cp >= 0x1100 && cp <= 0x115F || cp >= 0x2E80 && cp <= 0xA4CF || cp >= 0xAC00 && cp <= 0xD7A3 || cp >= 0xF900 && cp <= 0xFAFF
    || cp >= 0xFE30 && cp <= 0xFE4F || cp >= 0xFF00 && cp <= 0xFF60 || cp >= 0xFFE0 && cp <= 0xFFE6 || cp >= 0x1F300 && cp <= 0x1FAFF || cp >= 0x20000;
 }
 static List<Glyph> glyphs(String text, Style base) {
  List<Glyph> out = new ArrayList<>();
  Style style = base;
  for (int i = 0; i < text.length(); ) {
   int cp = text.codePointAt(i);
   i += Character.charCount(cp);
   if (cp == '\u00a7' && i < text.length()) {
    ChatFormatting f = ChatFormatting.getByCode(text.charAt(i++));
    if (f != null) style = f == ChatFormatting.RESET ? base : style.applyLegacyFormat(f);
   } else out.add(new Glyph(cp, style));
  }
  return out;
 }
 static List<Glyph> glyphs(FormattedCharSequence seq) {
  List<Glyph> out = new ArrayList<>();
  seq.accept((index, style, cp) -> out.add(new Glyph(cp, style == null ? Style.EMPTY : style)));
  return out;
 }
 static List<Glyph> glyphs(FormattedText text) { return text instanceof Component c ? glyphs(c.getVisualOrderText()) : glyphs(text.getString(), Style.EMPTY); }
 static int width(List<Glyph> glyphs) {
  int w = 0;
  for (Glyph g : glyphs) w += advance(g.cp, g.style != null && g.style.isBold());
  return w;
 }
 public int width(String text) { return text == null ? 0 : width(glyphs(text, Style.EMPTY)); }
 public int width(FormattedText text) { return width(glyphs(text)); }
 public int width(FormattedCharSequence text) { return width(glyphs(text)); }
 public String plainSubstrByWidth(String text, int maxWidth) {
  int w = 0, i = 0;
  for (int cp, a; i < text.length() && w + (a = advance(cp = text.codePointAt(i), false)) <= maxWidth; i += Character.charCount(cp)) w += a;
  return text.substring(0, i);
 }
 public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
  List<FormattedCharSequence> lines = new ArrayList<>();
  for (List<Glyph> line : wrap(glyphs(text), maxWidth)) {
   List<Glyph> copy = List.copyOf(line);
   lines.add(sink -> {
    for (int i = 0; i < copy.size(); i++) if (!sink.accept(i, copy.get(i).style, copy.get(i).cp)) return false;
    return true;
   });
  }
  return lines;
 }
 private static List<List<Glyph>> wrap(List<Glyph> glyphs, int maxWidth) {
  List<List<Glyph>> lines = new ArrayList<>();
  int start = 0, lastSpace = -1, w = 0, i = 0;
  while (i < glyphs.size()) {
   Glyph g = glyphs.get(i);
   int a = advance(g.cp, g.style.isBold());
   if (g.cp == '\n' || w + a > maxWidth && i > start) {
    int end = g.cp == '\n' || g.cp == ' ' || lastSpace <= start ? i : lastSpace;
    lines.add(glyphs.subList(start, end));
    start = i = g.cp == '\n' || g.cp == ' ' || end == lastSpace ? end + 1 : end;
    lastSpace = -1;
    w = 0;
    continue;
   }
   if (g.cp == ' ') lastSpace = i;
   w += a;
   i++;
  }
  if (start < glyphs.size() || lines.isEmpty()) lines.add(glyphs.subList(start, glyphs.size()));
  return lines;
 }
 static float draw(Graphics2D g, List<Glyph> glyphs, float x, float y, int color, boolean shadow) {
  if ((color & 0xFC000000) == 0) color |= 0xFF000000;
  if (shadow) drawRun(g, glyphs, x + 1, y + 1, color, true);
  return drawRun(g, glyphs, x, y, color, false);
 }
 private static float drawRun(Graphics2D g, List<Glyph> glyphs, float x, float y, int color, boolean shadow) {
  for (Glyph gl : glyphs) {
   Style s = gl.style;
   int rgb = s.getColor() != null ? s.getColor().getValue() & 0xFFFFFF : color & 0xFFFFFF, f = (s.isBold() ? 1 : 0) | (s.isItalic() ? 2 : 0);
   if (shadow) rgb = (rgb & 0xFCFCFC) >> 2;
   g.setColor(new java.awt.Color(rgb | color & 0xFF000000, true));
   // Draws with the AWT Dialog font at 8 points, not the game's bitmap glyphs, so pictures only
   // approximate the game.
   g.setFont(AWT[f] != null ? AWT[f] : (AWT[f] = new java.awt.Font(java.awt.Font.DIALOG, f, 8)));
   if (gl.cp > ' ') g.drawString(new String(Character.toChars(gl.cp)), x, y + 7);
   int adv = advance(gl.cp, s.isBold());
   if (s.isUnderlined()) g.fill(new Rectangle2D.Float(x, y + 8, adv, 1));
   if (s.isStrikethrough()) g.fill(new Rectangle2D.Float(x, y + 3.5f, adv, 1));
   x += adv;
  }
  return x;
 }
}
