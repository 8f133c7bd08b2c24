// Stand-in for Brigadier 1.3 (RequiredArgumentBuilder): small plain version for the spore_ai host.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.arguments.*;import com.mojang.brigadier.tree.*;
/**
 * There is no suggests, getName or getType here, unlike Brigadier's builder.
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
 private final String name;
 private final ArgumentType<T> type;
 private RequiredArgumentBuilder(String n, ArgumentType<T> t) { name = n; type = t; }
 public static <S, T> RequiredArgumentBuilder<S, T> argument(String n, ArgumentType<T> t) { return new RequiredArgumentBuilder<>(n, t); }
 protected RequiredArgumentBuilder<S, T> getThis() { return this; }
 public ArgumentCommandNode<S, T> build() { return withArguments(new ArgumentCommandNode<>(name, type, getCommand(), getRequirement())); }
}
