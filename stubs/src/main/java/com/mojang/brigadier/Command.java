// Stand-in for Brigadier 1.3 (Command): small plain version for the spore_ai host.
package com.mojang.brigadier;
import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;
@FunctionalInterface
public interface Command<S> {
 int run(CommandContext<S> context) throws CommandSyntaxException;
}
