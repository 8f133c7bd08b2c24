// Stand-in for Brigadier 1.3 (IntegerArgumentType): small plain version for the spore_ai host.
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;
public class IntegerArgumentType implements ArgumentType<Integer> {
 private final int min, max;
 private IntegerArgumentType(int a, int b) { min = a; max = b; }
 /**
  * Only the two-bound factory exists here, and Brigadier's integer() and integer(min) overloads
  * are missing.
  */
 public static IntegerArgumentType integer(int a, int b) { return new IntegerArgumentType(a, b); }
 public static int getInteger(CommandContext<?> c, String n) { return c.getArgument(n, Integer.class); }
 public Integer parse(StringReader r) throws CommandSyntaxException {
  int s = r.getCursor(), v = r.readInt();
  if (v < min || v > max) { r.setCursor(s); throw (v < min ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooLow() : CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooHigh()).createWithContext(r, v, v < min ? min : max); }
  return v;
 }
 public String toString() { return "integer(" + min + ", " + max + ")"; }
}
