// Stand-in for Minecraft 1.21.1 (MutableComponent): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text;      // literal text, or null for a translation
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text; this.key = key; this.fallback = fallback; this.args = args == null ? new Object[0] : args;
    }
    static MutableComponent ofLiteral(String text) { return new MutableComponent(text == null ? "null" : text, null, null, null); }
    static MutableComponent ofTranslation(String key, String fallback, Object[] args) { return new MutableComponent(null, key, fallback, args); }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }
    public boolean isTranslatable() { return key != null; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(text, key, fallback, args); }

    public MutableComponent setStyle(Style s) { this.style = s == null ? Style.EMPTY : s; return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withStyle(ChatFormatting... fs) { return setStyle(style.applyFormats(fs)); }
    public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }
    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    private List<Object> parts() {
        if (text != null) return List.of(text);
        String pattern = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        List<Object> out = new ArrayList<>();
        try {
            Matcher m = FORMAT.matcher(pattern);
            int pos = 0, next = 0;
            while (m.find(pos)) {
                if (m.start() > pos) out.add(pattern.substring(pos, m.start()));
                String type = m.group(2);
                if ("%".equals(type) && m.group(1) == null) out.add("%");
                else if ("s".equals(type)) {
                    int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    if (idx < 0 || idx >= args.length) throw new IllegalArgumentException("index " + idx);
                    Object a = args[idx];
                    out.add(a instanceof Component c ? c : String.valueOf(a));
                } else throw new IllegalArgumentException("unsupported format " + m.group());
                pos = m.end();
            }
            if (pos < pattern.length()) out.add(pattern.substring(pos));
            return out;
        } catch (RuntimeException e) {
            return List.of(pattern);
        }
    }

    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        for (Object p : parts()) {
            Optional<T> r = p instanceof Component c ? c.visit(consumer) : consumer.accept((String) p);
            if (r.isPresent()) return r;
        }
        for (Component s : siblings) { Optional<T> r = s.visit(consumer); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style mine = style.applyTo(parent);
        for (Object p : parts()) {
            Optional<T> r = p instanceof Component c ? c.visit(consumer, mine) : consumer.accept(mine, (String) p);
            if (r.isPresent()) return r;
        }
        for (Component s : siblings) { Optional<T> r = s.visit(consumer, mine); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override public FormattedCharSequence getVisualOrderText() {
        return sink -> visit((Style st, String s) -> {
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                if (!sink.accept(i, st, cp)) return FormattedText.STOP_ITERATION;
                i += Character.charCount(cp);
            }
            return Optional.empty();
        }, Style.EMPTY).isEmpty();
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
            && Objects.equals(fallback, m.fallback) && Arrays.deepEquals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }
    @Override public int hashCode() { return Objects.hash(text, key, Arrays.deepHashCode(args), style, siblings); }
    @Override public String toString() {
        String c = text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        if (!style.isEmpty()) c += "[style=" + style + "]";
        if (!siblings.isEmpty()) c += "[siblings=" + siblings + "]";
        return c;
    }
}
