// Stand-in for Brigadier 1.3 (SimpleCommandExceptionType): small plain version for the spore_ai host.
package com.mojang.brigadier.exceptions;
import com.mojang.brigadier.*;
public class SimpleCommandExceptionType implements CommandExceptionType {
 private final Message message;
 public SimpleCommandExceptionType(Message message) { this.message = message; }
 public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }
 public CommandSyntaxException createWithContext(ImmutableStringReader reader) { return new CommandSyntaxException(this, message, reader.getString(), reader.getCursor()); }
 public String toString() { return message.getString(); }
}
