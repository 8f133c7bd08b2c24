// Stand-in for Brigadier 1.3 (Message): plain in-memory version for the spore_ai host.
package com.mojang.brigadier;
public interface Message {
 String getString();
}
