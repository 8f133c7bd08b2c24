// Stand-in for Brigadier 1.3 (CommandContext): small plain version for the spore_ai host.
package com.mojang.brigadier.context;
import com.mojang.brigadier.*;import com.mojang.brigadier.tree.*;import java.util.*;
public class CommandContext<S> {
 /**
  * Brigadier also maps byte, short and char. Here those primitive classes make getArgument throw
  * IllegalArgumentException.
  */
 private static final Map<Class<?>, Class<?>> WRAP = Map.of(boolean.class, Boolean.class, int.class, Integer.class, long.class, Long.class, float.class, Float.class, double.class, Double.class);
 private final S source;
 private final Command<S> command;
 private final Map<String, ParsedArgument<S, ?>> arguments;
 CommandContext(S s, Map<String, ParsedArgument<S, ?>> a, Command<S> c) { source = s; arguments = a; command = c; }
 public S getSource() { return source; }
 @SuppressWarnings("unchecked")
 public <V> V getArgument(String n, Class<V> c) {
  ParsedArgument<S, ?> a = arguments.get(n);
  if (a == null) throw new IllegalArgumentException("No such argument '" + n + "' exists on this command");
  Object r = a.getResult();
  if (WRAP.getOrDefault(c, c).isAssignableFrom(r.getClass())) return (V) r;
  throw new IllegalArgumentException("Argument '" + n + "' is defined as " + r.getClass().getSimpleName() + ", not " + c);
 }
 public Command<S> getCommand() { return command; }
}
