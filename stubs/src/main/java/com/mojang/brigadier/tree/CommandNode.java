// Stand-in for Brigadier 1.3 (CommandNode): small plain version for the spore_ai host.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;import java.util.*;import java.util.function.*;
/**
 * Lacks Brigadier's redirect, fork, usage and suggestion members, so nodes here only parse, hold
 * children and test requirements.
 */
public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
 private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
 private final Predicate<S> requirement;
 private Command<S> command;
 protected CommandNode(Command<S> c, Predicate<S> r) { command = c; requirement = r; }
 public Command<S> getCommand() { return command; }
 public Collection<CommandNode<S>> getChildren() { return children.values(); }
 public boolean canUse(S s) { return requirement.test(s); }
 public void addChild(CommandNode<S> n) {
  if (n instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
  CommandNode<S> old = children.putIfAbsent(n.getName(), n);
  if (old == null) return;
  if (n.getCommand() != null) old.command = n.getCommand();
  for (CommandNode<S> g : n.getChildren()) old.addChild(g);
 }
 public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader in) {
  int c = in.getCursor();
  while (in.canRead() && in.peek() != ' ') in.skip();
  CommandNode<S> l = children.get(in.getString().substring(c, in.getCursor()));
  in.setCursor(c);
  return l instanceof LiteralCommandNode ? List.of(l) : children.values().stream().filter(n -> n instanceof ArgumentCommandNode).toList();
 }
 public abstract String getName();
 public abstract void parse(StringReader r, CommandContextBuilder<S> c) throws CommandSyntaxException;
 public int compareTo(CommandNode<S> o) { return this instanceof LiteralCommandNode == o instanceof LiteralCommandNode ? getName().compareTo(o.getName()) : o instanceof LiteralCommandNode ? 1 : -1; }
}
