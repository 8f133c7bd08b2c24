// Stand-in for Minecraft 1.21.1 (ComponentSerialization): plain binary and NBT forms of a Component for the spore_ai host.
package net.minecraft.network.chat;
import java.util.*;import net.minecraft.*;import net.minecraft.nbt.*;
/**
 * Minecraft's class offers codecs, not toTag or fromTag, so this NBT layout is the stub's own and
 * keeps only text, translate, with, color, five flags and extra.
 */
public class ComponentSerialization {
 private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
 public static CompoundTag toTag(Component c) {
  CompoundTag t = new CompoundTag();
  if (c instanceof MutableComponent m && m.isTranslatable()) {
   t.putString("translate", m.getKey());
   ListTag args = new ListTag(); for (Object a : m.getArgs()) args.add(toTag(a instanceof Component ac ? ac : Component.literal(String.valueOf(a)))); t.put("with", args);
  } else t.putString("text", c.plainCopy().getString());
  Style s = c.getStyle();
  if (s.getColor() != null) t.putString("color", s.getColor().serialize());
  boolean[] on = {s.isBold(), s.isItalic(), s.isUnderlined(), s.isStrikethrough(), s.isObfuscated()};
  for (int i = 0; i < 5; i++) if (on[i]) t.putBoolean(FLAGS[i], true);
  ListTag l = new ListTag(); for (Component x : c.getSiblings()) l.add(toTag(x)); t.put("extra", l);
  return t;
 }
 public static MutableComponent fromTag(CompoundTag t) {
  if (t == null) return Component.empty();
  MutableComponent c;
  if (t.contains("translate")) {
   ListTag w = t.getList("with", 10); Object[] args = new Object[w.size()];
   for (int i = 0; i < args.length; i++) args[i] = fromTag(w.getCompound(i));
   c = Component.translatable(t.getString("translate"), args);
  } else c = Component.literal(t.getString("text"));
  Style s = t.contains("color") ? Style.EMPTY.withColor(TextColor.parseColor(t.getString("color"))) : Style.EMPTY;
  for (String k : FLAGS) if (t.getBoolean(k)) s = s.applyFormat(ChatFormatting.valueOf(k.equals("underlined") ? "UNDERLINE" : k.toUpperCase(Locale.ROOT)));
  c.setStyle(s);
  for (Tag x : t.getList("extra", 10)) c.append(fromTag((CompoundTag) x));
  return c;
 }
}
