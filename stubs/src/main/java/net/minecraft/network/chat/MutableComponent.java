// Stand-in for Minecraft 1.21.1 (MutableComponent): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;
import java.util.*;import java.util.function.*;import java.util.regex.*;import net.minecraft.*;import net.minecraft.locale.*;import net.minecraft.util.*;
public final class MutableComponent implements Component {
 private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
 private final String text, key, fallback;
 private final Object[] args;
 private final List<Component> siblings = new ArrayList<>();
 private Style style = Style.EMPTY;
 private MutableComponent(String t, String k, String f, Object[] a) { text = t; key = k; fallback = f; args = a == null ? new Object[0] : a; }
 static MutableComponent ofLiteral(String t) { return new MutableComponent(t == null ? "null" : t, null, null, null); }
 static MutableComponent ofTranslation(String k, String f, Object[] a) { return new MutableComponent(null, k, f, a); }
 public String getKey() { return key; }
 public Object[] getArgs() { return args; }
 public boolean isTranslatable() { return key != null; }
 public Style getStyle() { return style; }
 public List<Component> getSiblings() { return siblings; }
 public MutableComponent plainCopy() { return new MutableComponent(text, key, fallback, args); }
 public MutableComponent setStyle(Style s) { style = s == null ? Style.EMPTY : s; return this; }
 public MutableComponent append(String s) { return append(Component.literal(s)); }
 public MutableComponent append(Component c) { siblings.add(c); return this; }
 public MutableComponent withStyle(ChatFormatting... fs) { return setStyle(style.applyFormats(fs)); }
 public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }
 private List<Object> parts() {
  if (text != null) return List.of(text);
  String p = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
  List<Object> out = new ArrayList<>();
  try {
   Matcher m = FORMAT.matcher(p);
   int pos = 0, next = 0;
   for (; m.find(pos); pos = m.end()) {
    if (m.start() > pos) out.add(p.substring(pos, m.start()));
    if ("%".equals(m.group(2)) && m.group(1) == null) out.add("%");
    else if ("s".equals(m.group(2))) { Object a = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++]; out.add(a instanceof Component c ? c : String.valueOf(a)); }
    else throw new IllegalArgumentException("unsupported format " + m.group());
   }
   if (pos < p.length()) out.add(p.substring(pos));
   return out;
  } catch (RuntimeException e) { return List.of(p); }
 }
 public <T> Optional<T> visit(FormattedText.ContentConsumer<T> c) { return visit((st, s) -> c.accept(s), Style.EMPTY); }
 public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> c, Style parent) {
  Style st = style.applyTo(parent); List<Object> all = new ArrayList<>(parts()); all.addAll(siblings);
  for (Object p : all) { Optional<T> r = p instanceof Component x ? x.visit(c, st) : c.accept(st, (String) p); if (r.isPresent()) return r; }
  return Optional.empty();
 }
 /**
  * Unlike Minecraft, this does not strip or apply § formatting codes and does no bidirectional
  * reordering.
  */
 public FormattedCharSequence getVisualOrderText() {
  return sink -> visit((Style st, String s) -> {
    for (int i = 0; i < s.length(); ) { int cp = s.codePointAt(i); if (!sink.accept(i, st, cp)) return FormattedText.STOP_ITERATION; i += Character.charCount(cp); }
    return Optional.empty();
   }, Style.EMPTY).isEmpty();
 }
 public boolean equals(Object o) { return this == o || o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key) && Objects.equals(fallback, m.fallback) && Arrays.deepEquals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings); }
 public int hashCode() { return Objects.hash(text, key, Arrays.deepHashCode(args), style, siblings); }
 public String toString() { return (text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}") + (style.isEmpty() ? "" : "[style=" + style + "]") + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]"); }
}
