// Stand-in for Brigadier 1.3 (StringReader): small plain version for the spore_ai host.
package com.mojang.brigadier;
import com.mojang.brigadier.exceptions.*;
/**
 * Unlike Brigadier's reader, this stub has no readBoolean, readLong, readFloat, readQuotedString,
 * skipWhitespace or getTotalLength, so callers that need them will not compile.
 */
public class StringReader implements ImmutableStringReader {
 private final String string;
 private int cursor;
 public StringReader(StringReader o) { string = o.string; cursor = o.cursor; }
 public StringReader(String s) { string = s; }
 private static BuiltInExceptionProvider e() { return CommandSyntaxException.BUILT_IN_EXCEPTIONS; }
 public String getString() { return string; }
 public int getCursor() { return cursor; }
 public void setCursor(int c) { cursor = c; }
 public char read() { return string.charAt(cursor++); }
 public void skip() { cursor++; }
 public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }
 public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }
 public static boolean isAllowedInUnquotedString(char c) { return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+'; }
 private String readNumber() { int s = cursor; while (canRead() && isAllowedNumber(peek())) skip(); return string.substring(s, cursor); }
 public int readInt() throws CommandSyntaxException {
  int s = cursor; String n = readNumber();
  if (n.isEmpty()) throw e().readerExpectedInt().createWithContext(this);
  try { return Integer.parseInt(n); } catch (NumberFormatException x) { cursor = s; throw e().readerInvalidInt().createWithContext(this, n); }
 }
 public double readDouble() throws CommandSyntaxException {
  int s = cursor; String n = readNumber();
  if (n.isEmpty()) throw e().readerExpectedDouble().createWithContext(this);
  try { return Double.parseDouble(n); } catch (NumberFormatException x) { cursor = s; throw e().readerInvalidDouble().createWithContext(this, n); }
 }
 public String readUnquotedString() { int s = cursor; while (canRead() && isAllowedInUnquotedString(peek())) skip(); return string.substring(s, cursor); }
 public String readStringUntil(char t) throws CommandSyntaxException {
  StringBuilder sb = new StringBuilder();
  for (boolean esc = false; canRead(); ) {
   char c = read();
   if (esc) { if (c != t && c != '\\') { cursor--; throw e().readerInvalidEscape().createWithContext(this, String.valueOf(c)); } sb.append(c); esc = false; }
   else if (c == '\\') esc = true;
   else if (c == t) return sb.toString();
   else sb.append(c);
  }
  throw e().readerExpectedEndOfQuote().createWithContext(this);
 }
 public String readString() throws CommandSyntaxException { if (!canRead()) return ""; char c = peek(); if (!isQuotedStringStart(c)) return readUnquotedString(); skip(); return readStringUntil(c); }
 public void expect(char c) throws CommandSyntaxException { if (!canRead() || peek() != c) throw e().readerExpectedSymbol().createWithContext(this, String.valueOf(c)); skip(); }
}
