// Stand-in for Brigadier 1.3 (LiteralCommandNode): small plain version for the spore_ai host.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;import java.util.function.*;
/**
 * Lacks Brigadier's getLiteral().
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
 private final String literal;
 public LiteralCommandNode(String l, Command<S> c, Predicate<S> r) { super(c, r); literal = l; }
 public String getName() { return literal; }
 public void parse(StringReader r, CommandContextBuilder<S> c) throws CommandSyntaxException {
  int s = r.getCursor(), e = s + literal.length();
  if (!r.getString().startsWith(literal, s) || e != r.getString().length() && r.getString().charAt(e) != ' ') throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(r, literal);
  r.setCursor(e); c.withNode(this, StringRange.between(s, e));
 }
 public String toString() { return "<literal " + literal + ">"; }
}
