// Stand-in for Brigadier 1.3 (BuiltInExceptionProvider): small plain version for the spore_ai host (messages of the real library).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public interface BuiltInExceptionProvider {
    SimpleCommandExceptionType READEREXPECTEDSTARTOFQUOTE = new SimpleCommandExceptionType(new LiteralMessage("Expected quote to start a string"));
    SimpleCommandExceptionType READEREXPECTEDENDOFQUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));
    SimpleCommandExceptionType READEREXPECTEDINT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
    SimpleCommandExceptionType READEREXPECTEDDOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected double"));
    SimpleCommandExceptionType READEREXPECTEDBOOL = new SimpleCommandExceptionType(new LiteralMessage("Expected bool"));
    SimpleCommandExceptionType DISPATCHERUNKNOWNCOMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    SimpleCommandExceptionType DISPATCHERUNKNOWNARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    SimpleCommandExceptionType DISPATCHEREXPECTEDARGUMENTSEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    DynamicCommandExceptionType READERINVALIDESCAPE = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid escape sequence '" + a + "' in quoted string"));
    DynamicCommandExceptionType READERINVALIDBOOL = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid bool, expected true or false but found '" + a + "'"));
    DynamicCommandExceptionType READERINVALIDINT = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid integer '" + a + "'"));
    DynamicCommandExceptionType READERINVALIDDOUBLE = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid double '" + a + "'"));
    DynamicCommandExceptionType READEREXPECTEDSYMBOL = new DynamicCommandExceptionType(a -> new LiteralMessage("Expected '" + a + "'"));
    DynamicCommandExceptionType LITERALINCORRECT = new DynamicCommandExceptionType(a -> new LiteralMessage("Expected literal " + a));
    DynamicCommandExceptionType DISPATCHERPARSEEXCEPTION = new DynamicCommandExceptionType(a -> new LiteralMessage("Could not parse command: " + a));
    Dynamic2CommandExceptionType DOUBLETOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Double must not be less than " + b + ", found " + a));
    Dynamic2CommandExceptionType DOUBLETOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Double must not be more than " + b + ", found " + a));
    Dynamic2CommandExceptionType INTEGERTOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Integer must not be less than " + b + ", found " + a));
    Dynamic2CommandExceptionType INTEGERTOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Integer must not be more than " + b + ", found " + a));

    default SimpleCommandExceptionType readerExpectedStartOfQuote() { return READEREXPECTEDSTARTOFQUOTE; }
    default SimpleCommandExceptionType readerExpectedEndOfQuote() { return READEREXPECTEDENDOFQUOTE; }
    default SimpleCommandExceptionType readerExpectedInt() { return READEREXPECTEDINT; }
    default SimpleCommandExceptionType readerExpectedDouble() { return READEREXPECTEDDOUBLE; }
    default SimpleCommandExceptionType readerExpectedBool() { return READEREXPECTEDBOOL; }
    default SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHERUNKNOWNCOMMAND; }
    default SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHERUNKNOWNARGUMENT; }
    default SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHEREXPECTEDARGUMENTSEPARATOR; }
    default DynamicCommandExceptionType readerInvalidEscape() { return READERINVALIDESCAPE; }
    default DynamicCommandExceptionType readerInvalidBool() { return READERINVALIDBOOL; }
    default DynamicCommandExceptionType readerInvalidInt() { return READERINVALIDINT; }
    default DynamicCommandExceptionType readerInvalidDouble() { return READERINVALIDDOUBLE; }
    default DynamicCommandExceptionType readerExpectedSymbol() { return READEREXPECTEDSYMBOL; }
    default DynamicCommandExceptionType literalIncorrect() { return LITERALINCORRECT; }
    default DynamicCommandExceptionType dispatcherParseException() { return DISPATCHERPARSEEXCEPTION; }
    default Dynamic2CommandExceptionType doubleTooLow() { return DOUBLETOOLOW; }
    default Dynamic2CommandExceptionType doubleTooHigh() { return DOUBLETOOHIGH; }
    default Dynamic2CommandExceptionType integerTooLow() { return INTEGERTOOLOW; }
    default Dynamic2CommandExceptionType integerTooHigh() { return INTEGERTOOHIGH; }
}
