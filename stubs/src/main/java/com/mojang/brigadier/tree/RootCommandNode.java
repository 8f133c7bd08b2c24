// Stand-in for Brigadier 1.3 (RootCommandNode): small plain version for the spore_ai host.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.*;import com.mojang.brigadier.context.*;
public class RootCommandNode<S> extends CommandNode<S> {
 public RootCommandNode() { super(null, s -> true); }
 public String getName() { return ""; }
 public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) {}
 public String toString() { return "<root>"; }
}
