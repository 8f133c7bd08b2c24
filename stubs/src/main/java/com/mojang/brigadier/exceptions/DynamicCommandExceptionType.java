// Stand-in for Brigadier 1.3 (DynamicCommandExceptionType): small plain version for the spore_ai host.
package com.mojang.brigadier.exceptions;
import com.mojang.brigadier.*;import java.util.function.*;
public class DynamicCommandExceptionType implements CommandExceptionType {
 private final Function<Object, Message> function;
 public DynamicCommandExceptionType(Function<Object, Message> function) { this.function = function; }
 /**
  * Lacks Brigadier's context-free create(arg).
  */
 public CommandSyntaxException createWithContext(ImmutableStringReader reader, Object arg) {
  return new CommandSyntaxException(this, function.apply(arg), reader.getString(), reader.getCursor());
 }
}
