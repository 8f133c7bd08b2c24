// Stand-in for Minecraft 1.21.1 (StringTag): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
public class StringTag implements Tag {
 private final String data;
 private StringTag(String data) { this.data = java.util.Objects.requireNonNull(data, "Null string not allowed"); }
 public static StringTag valueOf(String data) { return new StringTag(data); }
 @Override public byte getId() { return Tag.TAG_STRING; }
 @Override public StringTag copy() { return this; }
 @Override public String getAsString() { return data; }
 @Override public String toString() { return quoteAndEscape(data); }
 /**
  * Always uses double quotes, whereas Minecraft switches to single quotes when a double quote
  * comes first.
  */
 public static String quoteAndEscape(String s) {
  StringBuilder b = new StringBuilder("\"");
  for (char c : s.toCharArray()) { if (c == '\\' || c == '"') b.append('\\'); b.append(c); }
  return b.append('"').toString();
 }
 @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
 @Override public int hashCode() { return data.hashCode(); }
}
