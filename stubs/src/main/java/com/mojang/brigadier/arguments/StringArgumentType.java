// Stand-in for Brigadier 1.3 (StringArgumentType): small plain version for the spore_ai host.
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;
/**
 * There is no getType or escapeIfRequired here, unlike Brigadier's StringArgumentType.
 */
public class StringArgumentType implements ArgumentType<String> {
 private final StringType type;
 private StringArgumentType(StringType t) { type = t; }
 public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
 public static StringArgumentType string() { return new StringArgumentType(StringType.QUOTABLE_PHRASE); }
 public static StringArgumentType greedyString() { return new StringArgumentType(StringType.GREEDY_PHRASE); }
 public static String getString(CommandContext<?> c, String n) { return c.getArgument(n, String.class); }
 public String parse(StringReader r) throws CommandSyntaxException {
  if (type != StringType.GREEDY_PHRASE) return type == StringType.SINGLE_WORD ? r.readUnquotedString() : r.readString();
  String t = r.getRemaining(); r.setCursor(r.getString().length()); return t;
 }
 public String toString() { return "string()"; }
 public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }
}
