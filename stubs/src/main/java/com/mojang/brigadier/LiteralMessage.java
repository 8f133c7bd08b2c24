// Stand-in for Brigadier 1.3 (LiteralMessage): plain in-memory version for the spore_ai host.
package com.mojang.brigadier;
public class LiteralMessage implements Message {
 private final String string;
 public LiteralMessage(String string) { this.string = string; }
 public String getString() { return string; }
 public String toString() { return string; }
}
