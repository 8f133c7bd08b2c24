// Stand-in for Brigadier 1.3 (LiteralArgumentBuilder): small plain version for the spore_ai host.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.tree.*;
/**
 * Brigadier also exposes getLiteral(), but this stub does not.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
 private final String literal;
 protected LiteralArgumentBuilder(String l) { literal = l; }
 public static <S> LiteralArgumentBuilder<S> literal(String n) { return new LiteralArgumentBuilder<>(n); }
 protected LiteralArgumentBuilder<S> getThis() { return this; }
 public LiteralCommandNode<S> build() { return withArguments(new LiteralCommandNode<>(literal, getCommand(), getRequirement())); }
}
