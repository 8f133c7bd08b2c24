// Stand-in for Minecraft 1.21.1 (TextColor): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;
import java.util.*;import net.minecraft.*;
public final class TextColor {
 private final int value;
 private TextColor(int v) { value = v & 0xFFFFFF; }
 public int getValue() { return value; }
 /**
  * Always gives #RRGGBB, whereas Minecraft gives the name, such as red, for legacy-format colors.
  */
 public String serialize() { return String.format(Locale.ROOT, "#%06X", value); }
 public static TextColor fromLegacyFormat(ChatFormatting f) { return f != null && f.isColor() ? new TextColor(f.getColor()) : null; }
 public static TextColor parseColor(String s) { try { return s.startsWith("#") ? new TextColor(Integer.parseInt(s.substring(1), 16)) : fromLegacyFormat(ChatFormatting.getByName(s)); } catch (RuntimeException e) { return null; } }
 public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
 public int hashCode() { return value; }
 public String toString() { return serialize(); }
}
