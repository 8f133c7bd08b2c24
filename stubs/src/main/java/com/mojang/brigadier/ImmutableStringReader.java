// Stand-in for Brigadier 1.3 (ImmutableStringReader): small plain version for the spore_ai host.
package com.mojang.brigadier;
public interface ImmutableStringReader {
 String getString();
 int getCursor();
 default String getRemaining() { return getString().substring(getCursor()); }
 default boolean canRead(int length) { return getCursor() + length <= getString().length(); }
 default boolean canRead() { return canRead(1); }
 default char peek() { return getString().charAt(getCursor()); }
}
