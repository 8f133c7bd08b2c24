// Stand-in for Brigadier 1.3 (ArgumentCommandNode): small plain version for the spore_ai host.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.*;import com.mojang.brigadier.arguments.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;import java.util.function.*;
/**
 * There is no getType() here, unlike Brigadier's node.
 */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
 private final String name;
 private final ArgumentType<T> type;
 public ArgumentCommandNode(String n, ArgumentType<T> t, Command<S> c, Predicate<S> r) { super(c, r); name = n; type = t; }
 public String getName() { return name; }
 public void parse(StringReader r, CommandContextBuilder<S> c) throws CommandSyntaxException { int s = r.getCursor(); T v = type.parse(r); ParsedArgument<S, T> p = new ParsedArgument<>(s, r.getCursor(), v); c.withArgument(name, p); c.withNode(this, p.getRange()); }
 public String toString() { return "<argument " + name + ":" + type + ">"; }
}
