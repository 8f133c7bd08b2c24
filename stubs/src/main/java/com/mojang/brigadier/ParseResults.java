// Stand-in for Brigadier 1.3 (ParseResults): small plain version for the spore_ai host.
package com.mojang.brigadier;
import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;import com.mojang.brigadier.tree.*;import java.util.*;
/**
 * Lacks Brigadier's context-only constructor, which defaults to an empty reader and exception map.
 */
public class ParseResults<S> {
 private final CommandContextBuilder<S> context;
 private final Map<CommandNode<S>, CommandSyntaxException> exceptions;
 private final ImmutableStringReader reader;
 public ParseResults(CommandContextBuilder<S> context, ImmutableStringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
  this.context = context; this.reader = reader; this.exceptions = exceptions;
 }
 public CommandContextBuilder<S> getContext() { return context; }
 public ImmutableStringReader getReader() { return reader; }
 public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
