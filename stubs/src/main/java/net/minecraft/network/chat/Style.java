// Stand-in for Minecraft 1.21.1 (Style): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;
import java.util.*;import net.minecraft.*;
/**
 * Holds only a color and five flags, whereas Minecraft's Style also carries click, hover,
 * insertion and font.
 */
public class Style {
 public static final Style EMPTY = new Style(null, new Boolean[5]);
 private final TextColor color;
 private final Boolean[] f;
 private Style(TextColor c, Boolean[] f) { color = c; this.f = f; }
 private boolean is(int i) { return f[i] == Boolean.TRUE; }
 private Style with(int i, Boolean v) { Boolean[] n = f.clone(); n[i] = v; return new Style(color, n); }
 public TextColor getColor() { return color; }
 public boolean isBold() { return is(0); }
 public boolean isItalic() { return is(1); }
 public boolean isUnderlined() { return is(2); }
 public boolean isStrikethrough() { return is(3); }
 public boolean isObfuscated() { return is(4); }
 public boolean isEmpty() { return equals(EMPTY); }
 public Style withColor(TextColor c) { return new Style(c, f); }
 public Style withColor(ChatFormatting c) { return withColor(TextColor.fromLegacyFormat(c)); }
 public Style applyFormat(ChatFormatting c) {
  if (c == null) return this;
  return switch (c) { case BOLD -> with(0, true); case ITALIC -> with(1, true); case UNDERLINE -> with(2, true); case STRIKETHROUGH -> with(3, true); case OBFUSCATED -> with(4, true); case RESET -> EMPTY; default -> withColor(c); };
 }
 public Style applyLegacyFormat(ChatFormatting c) { return c == null || !c.isColor() ? applyFormat(c) : new Style(TextColor.fromLegacyFormat(c), new Boolean[] {false, false, false, false, false}); }
 public Style applyFormats(ChatFormatting... cs) { Style s = this; for (ChatFormatting c : cs) s = s.applyFormat(c); return s; }
 public Style applyTo(Style p) {
  if (this == EMPTY) return p;
  if (p == null || p == EMPTY) return this;
  Boolean[] n = f.clone(); for (int i = 0; i < 5; i++) if (n[i] == null) n[i] = p.f[i];
  return new Style(color != null ? color : p.color, n);
 }
 public boolean equals(Object o) { return o instanceof Style s && Objects.equals(color, s.color) && Arrays.equals(f, s.f); }
 public int hashCode() { return Objects.hash(color, Arrays.hashCode(f)); }
 public String toString() { return "Style{color=" + color + ", bold/italic/underlined/strikethrough/obfuscated=" + Arrays.toString(f) + "}"; }
}
