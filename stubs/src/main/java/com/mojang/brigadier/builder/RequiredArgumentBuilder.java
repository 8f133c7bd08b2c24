// Stand-in for Brigadier 1.3 (RequiredArgumentBuilder): small plain version for the spore_ai host.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }
    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    public ArgumentType<T> getType() { return type; }
    public String getName() { return name; }
    @Override public ArgumentCommandNode<S, T> build() {
        ArgumentCommandNode<S, T> node = new ArgumentCommandNode<>(name, type, getCommand(), getRequirement());
        for (CommandNode<S> a : getArguments()) node.addChild(a);
        return node;
    }
}
