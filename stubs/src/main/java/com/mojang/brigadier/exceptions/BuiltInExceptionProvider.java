// Stand-in for Brigadier 1.3 (BuiltInExceptionProvider): small plain version for the spore_ai host (messages of the real library).
package com.mojang.brigadier.exceptions;
import com.mojang.brigadier.*;
/**
 * Only a subset of Brigadier's exception kinds is present, with no float, long or boolean ones,
 * for example.
 */
public interface BuiltInExceptionProvider {
 /**
  * Each call builds a new exception type, whereas Brigadier returns one shared instance per kind,
  * so identity checks across calls fail here.
  */
 private static SimpleCommandExceptionType s(String m) { return new SimpleCommandExceptionType(new LiteralMessage(m)); }
 private static DynamicCommandExceptionType d(String a, String b) { return new DynamicCommandExceptionType(x -> new LiteralMessage(a + x + b)); }
 private static Dynamic2CommandExceptionType d2(String w) { return new Dynamic2CommandExceptionType((x, y) -> new LiteralMessage(w + y + ", found " + x)); }
 default SimpleCommandExceptionType readerExpectedEndOfQuote() { return s("Unclosed quoted string"); }
 default SimpleCommandExceptionType readerExpectedInt() { return s("Expected integer"); }
 default SimpleCommandExceptionType readerExpectedDouble() { return s("Expected double"); }
 default SimpleCommandExceptionType dispatcherUnknownCommand() { return s("Unknown command"); }
 default SimpleCommandExceptionType dispatcherUnknownArgument() { return s("Incorrect argument for command"); }
 default SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return s("Expected whitespace to end one argument, but found trailing data"); }
 default DynamicCommandExceptionType readerInvalidEscape() { return d("Invalid escape sequence '", "' in quoted string"); }
 default DynamicCommandExceptionType readerInvalidInt() { return d("Invalid integer '", "'"); }
 default DynamicCommandExceptionType readerInvalidDouble() { return d("Invalid double '", "'"); }
 default DynamicCommandExceptionType readerExpectedSymbol() { return d("Expected '", "'"); }
 default DynamicCommandExceptionType literalIncorrect() { return d("Expected literal ", ""); }
 default DynamicCommandExceptionType dispatcherParseException() { return d("Could not parse command: ", ""); }
 default Dynamic2CommandExceptionType doubleTooLow() { return d2("Double must not be less than "); }
 default Dynamic2CommandExceptionType doubleTooHigh() { return d2("Double must not be more than "); }
 default Dynamic2CommandExceptionType integerTooLow() { return d2("Integer must not be less than "); }
 default Dynamic2CommandExceptionType integerTooHigh() { return d2("Integer must not be more than "); }
}
