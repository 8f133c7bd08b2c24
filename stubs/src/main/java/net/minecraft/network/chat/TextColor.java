// Stand-in for Minecraft 1.21.1 (TextColor): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;

import java.util.Locale;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) { this.value = value & 0xFFFFFF; this.name = name; }

    public int getValue() { return value; }
    public String serialize() { return name != null ? name : formatValue(); }
    public String formatValue() { return String.format(Locale.ROOT, "#%06X", value); }
    public static TextColor fromRgb(int rgb) {
        for (ChatFormatting f : ChatFormatting.values()) if (f.isColor() && f.getColor() == (rgb & 0xFFFFFF)) return new TextColor(rgb, f.getName());
        return new TextColor(rgb, null);
    }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f != null && f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public static TextColor parseColor(String s) {
        if (s == null) return null;
        if (s.startsWith("#")) { try { return fromRgb(Integer.parseInt(s.substring(1), 16)); } catch (NumberFormatException e) { return null; } }
        return fromLegacyFormat(ChatFormatting.getByName(s));
    }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return serialize(); }
}
