// Stand-in for Brigadier 1.3 (CommandSyntaxException): small plain version for the spore_ai host.
package com.mojang.brigadier.exceptions;
import com.mojang.brigadier.*;
public class CommandSyntaxException extends Exception {
 public static final int CONTEXT_AMOUNT = 10;
 public static boolean ENABLE_COMMAND_STACK_TRACES = true;
 public static BuiltInExceptionProvider BUILT_IN_EXCEPTIONS = new BuiltInExceptionProvider() {};
 private final Message message;
 private final String input;
 private final int cursor;
 public CommandSyntaxException(CommandExceptionType t, Message m) { this(t, m, null, -1); }
 /**
  * The type argument is discarded and there is no getType(), unlike Brigadier, which keeps it.
  */
 public CommandSyntaxException(CommandExceptionType t, Message m, String in, int c) { super(m.getString(), null, ENABLE_COMMAND_STACK_TRACES, ENABLE_COMMAND_STACK_TRACES); message = m; input = in; cursor = c; }
 public String getMessage() { String c = getContext(); return message.getString() + (c == null ? "" : " at position " + cursor + ": " + c); }
 public Message getRawMessage() { return message; }
 public String getContext() { if (input == null || cursor < 0) return null; int c = Math.min(input.length(), cursor); return (c > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, c - CONTEXT_AMOUNT), c) + "<--[HERE]"; }
 public String getInput() { return input; }
 public int getCursor() { return cursor; }
}
