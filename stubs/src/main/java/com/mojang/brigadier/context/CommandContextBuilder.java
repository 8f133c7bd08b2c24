// Stand-in for Brigadier 1.3 (CommandContextBuilder): small plain version for the spore_ai host.
package com.mojang.brigadier.context;
import com.mojang.brigadier.*;import com.mojang.brigadier.tree.*;import java.util.*;
public class CommandContextBuilder<S> {
 private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
 private final S source;
 private Command<S> command;
 private StringRange range;
 public CommandContextBuilder(CommandDispatcher<S> d, S s, CommandNode<S> root, int start) { source = s; range = StringRange.at(start); }
 public S getSource() { return source; }
 public CommandContextBuilder<S> withArgument(String n, ParsedArgument<S, ?> a) { arguments.put(n, a); return this; }
 public CommandContextBuilder<S> withCommand(Command<S> c) { command = c; return this; }
 /**
  * Unlike Brigadier, only the range grows here, and the node is not recorded.
  */
 public CommandContextBuilder<S> withNode(CommandNode<S> n, StringRange r) { range = StringRange.encompassing(range, r); return this; }
 public CommandContextBuilder<S> copy() { CommandContextBuilder<S> c = new CommandContextBuilder<>(null, source, null, 0); c.command = command; c.arguments.putAll(arguments); c.range = range; return c; }
 public StringRange getRange() { return range; }
 /**
  * The input argument is ignored, unlike Brigadier.
  */
 public CommandContext<S> build(String input) { return new CommandContext<>(source, new LinkedHashMap<>(arguments), command); }
}
