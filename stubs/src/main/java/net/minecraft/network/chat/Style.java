// Stand-in for Minecraft 1.21.1 (Style): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style();
    private TextColor color;
    private Boolean bold, italic, underlined, strikethrough, obfuscated;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;
    private String insertion;

    private Style() {}
    private Style copy() {
        Style s = new Style();
        s.color = color; s.bold = bold; s.italic = italic; s.underlined = underlined; s.strikethrough = strikethrough; s.obfuscated = obfuscated;
        s.clickEvent = clickEvent; s.hoverEvent = hoverEvent; s.insertion = insertion;
        return s;
    }

    public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }
    public ClickEvent getClickEvent() { return clickEvent; }
    public HoverEvent getHoverEvent() { return hoverEvent; }
    public String getInsertion() { return insertion; }
    public boolean isEmpty() { return this.equals(EMPTY); }

    public Style withColor(TextColor c) { Style s = copy(); s.color = c; return s; }
    public Style withColor(ChatFormatting f) { return withColor(f == null ? null : TextColor.fromLegacyFormat(f)); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withBold(Boolean v) { Style s = copy(); s.bold = v; return s; }
    public Style withItalic(Boolean v) { Style s = copy(); s.italic = v; return s; }
    public Style withUnderlined(Boolean v) { Style s = copy(); s.underlined = v; return s; }
    public Style withStrikethrough(Boolean v) { Style s = copy(); s.strikethrough = v; return s; }
    public Style withObfuscated(Boolean v) { Style s = copy(); s.obfuscated = v; return s; }
    public Style withClickEvent(ClickEvent e) { Style s = copy(); s.clickEvent = e; return s; }
    public Style withHoverEvent(HoverEvent e) { Style s = copy(); s.hoverEvent = e; return s; }
    public Style withInsertion(String i) { Style s = copy(); s.insertion = i; return s; }

    public Style applyFormat(ChatFormatting f) {
        if (f == null) return this;
        return switch (f) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(f);
        };
    }
    public Style applyLegacyFormat(ChatFormatting f) {
        if (f == null || !f.isColor()) return applyFormat(f);
        Style s = withColor(f); s.bold = s.italic = s.underlined = s.strikethrough = s.obfuscated = false;
        return s;
    }
    public Style applyFormats(ChatFormatting... fs) { Style s = this; for (ChatFormatting f : fs) s = s.applyFormat(f); return s; }
    public Style applyTo(Style p) {
        if (this == EMPTY) return p;
        if (p == null || p == EMPTY) return this;
        Style s = copy();
        if (s.color == null) s.color = p.color;
        if (s.bold == null) s.bold = p.bold;
        if (s.italic == null) s.italic = p.italic;
        if (s.underlined == null) s.underlined = p.underlined;
        if (s.strikethrough == null) s.strikethrough = p.strikethrough;
        if (s.obfuscated == null) s.obfuscated = p.obfuscated;
        if (s.clickEvent == null) s.clickEvent = p.clickEvent;
        if (s.hoverEvent == null) s.hoverEvent = p.hoverEvent;
        if (s.insertion == null) s.insertion = p.insertion;
        return s;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
            && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
            && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent) && Objects.equals(insertion, s.insertion);
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion); }
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + "}"; }
}
