// Stand-in for Brigadier 1.3 (ArgumentType): small plain version for the spore_ai host.
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.*;import com.mojang.brigadier.exceptions.*;
public interface ArgumentType<T> {
 T parse(StringReader reader) throws CommandSyntaxException;
}
