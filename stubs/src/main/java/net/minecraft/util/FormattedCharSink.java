// Stand-in for Minecraft 1.21.1 (FormattedCharSink): plain in-memory version for the spore_ai host.
package net.minecraft.util;
import net.minecraft.network.chat.*;
@FunctionalInterface public interface FormattedCharSink { boolean accept(int index, Style style, int codePoint); }
