// Stand-in for Brigadier 1.3 (ArgumentBuilder): small plain version for the spore_ai host.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.*;import com.mojang.brigadier.tree.*;import java.util.*;import java.util.function.*;
/**
 * Lacks redirect, fork and forward, so then() never throws the way Brigadier's does on redirected
 * builders.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
 private final RootCommandNode<S> arguments = new RootCommandNode<>();
 private Command<S> command;
 private Predicate<S> requirement = s -> true;
 protected abstract T getThis();
 public T then(ArgumentBuilder<S, ?> a) { return then(a.build()); }
 public T then(CommandNode<S> a) { arguments.addChild(a); return getThis(); }
 public Collection<CommandNode<S>> getArguments() { return arguments.getChildren(); }
 public T executes(Command<S> c) { command = c; return getThis(); }
 public Command<S> getCommand() { return command; }
 public T requires(Predicate<S> r) { requirement = r; return getThis(); }
 public Predicate<S> getRequirement() { return requirement; }
 protected <N extends CommandNode<S>> N withArguments(N n) { for (CommandNode<S> a : getArguments()) n.addChild(a); return n; }
 public abstract CommandNode<S> build();
}
