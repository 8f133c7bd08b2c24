// Stand-in for Brigadier 1.3 (ArgumentType): small plain version for the spore_ai host.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
    default Collection<String> getExamples() { return List.of(); }
}
