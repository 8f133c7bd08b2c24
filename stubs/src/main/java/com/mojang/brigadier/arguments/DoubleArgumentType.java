// Stand-in for Brigadier 1.3 (DoubleArgumentType): small plain version for the spore_ai host.
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;
public class DoubleArgumentType implements ArgumentType<Double> {
 private final double min, max;
 private DoubleArgumentType(double a, double b) { min = a; max = b; }
 public static DoubleArgumentType doubleArg(double a, double b) { return new DoubleArgumentType(a, b); }
 public static double getDouble(CommandContext<?> c, String n) { return c.getArgument(n, Double.class); }
 public Double parse(StringReader r) throws CommandSyntaxException {
  int s = r.getCursor(); double v = r.readDouble();
  if (v < min || v > max) { r.setCursor(s); throw (v < min ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.doubleTooLow() : CommandSyntaxException.BUILT_IN_EXCEPTIONS.doubleTooHigh()).createWithContext(r, v, v < min ? min : max); }
  return v;
 }
 /**
  * Brigadier prints double(...) and leaves out default bounds, while this stub always prints
  * doubleArg(min, max).
  */
 public String toString() { return "doubleArg(" + min + ", " + max + ")"; }
}
