// Stand-in for Brigadier 1.3 (CommandDispatcher): small plain version for the spore_ai host (no redirects, no suggestions).
package com.mojang.brigadier;
import com.mojang.brigadier.builder.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;import com.mojang.brigadier.tree.*;import java.util.*;
public class CommandDispatcher<S> {
 public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
 private final RootCommandNode<S> root;
 public CommandDispatcher(RootCommandNode<S> r) { root = r; }
 public CommandDispatcher() { this(new RootCommandNode<>()); }
 private static BuiltInExceptionProvider e() { return CommandSyntaxException.BUILT_IN_EXCEPTIONS; }
 public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> c) { LiteralCommandNode<S> n = c.build(); root.addChild(n); return n; }
 /**
  * Runs only the one parsed command; Brigadier's execute also handles forks and reports to its
  * result consumer.
  */
 public int execute(ParseResults<S> parse) throws CommandSyntaxException {
  ImmutableStringReader r = parse.getReader();
  if (r.canRead()) {
   if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
   throw (parse.getContext().getRange().isEmpty() ? e().dispatcherUnknownCommand() : e().dispatcherUnknownArgument()).createWithContext(r);
  }
  CommandContext<S> c = parse.getContext().build(r.getString());
  if (c.getCommand() == null) throw e().dispatcherUnknownCommand().createWithContext(r);
  return c.getCommand().run(c);
 }
 /**
  * Brigadier also has execute(String, S) that parses first; here callers parse, then execute.
  */
 public ParseResults<S> parse(String c, S s) { return parse(new StringReader(c), s); }
 public ParseResults<S> parse(StringReader c, S s) { return parseNodes(root, c, new CommandContextBuilder<>(this, s, root, c.getCursor())); }
 private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> soFar) {
  Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
  List<ParseResults<S>> potentials = new ArrayList<>();
  for (CommandNode<S> child : node.getRelevantNodes(original)) {
   if (!child.canUse(soFar.getSource())) continue;
   CommandContextBuilder<S> ctx = soFar.copy();
   StringReader r = new StringReader(original);
   try {
    try { child.parse(r, ctx); } catch (RuntimeException x) { throw e().dispatcherParseException().createWithContext(r, x.getMessage()); }
    if (r.canRead() && r.peek() != ARGUMENT_SEPARATOR_CHAR) throw e().dispatcherExpectedArgumentSeparator().createWithContext(r);
   } catch (CommandSyntaxException x) { errors.put(child, x); continue; }
   ctx.withCommand(child.getCommand());
   if (r.canRead(2)) { r.skip(); potentials.add(parseNodes(child, r, ctx)); } else potentials.add(new ParseResults<>(ctx, r, Map.of()));
  }
  if (potentials.isEmpty()) return new ParseResults<>(soFar, original, errors);
  potentials.sort(Comparator.<ParseResults<S>>comparingInt(p -> p.getReader().canRead() ? 1 : 0).thenComparingInt(p -> p.getExceptions().isEmpty() ? 0 : 1));
  return potentials.get(0);
 }
}
