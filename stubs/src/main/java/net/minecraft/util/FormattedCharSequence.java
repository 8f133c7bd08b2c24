// Stand-in for Minecraft 1.21.1 (FormattedCharSequence): plain in-memory version for the spore_ai host.
package net.minecraft.util;
import net.minecraft.network.chat.*;
@FunctionalInterface public interface FormattedCharSequence {
 FormattedCharSequence EMPTY = sink -> true;
 boolean accept(FormattedCharSink sink);
 static FormattedCharSequence forward(String text, Style style) { return sink -> { for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) if (!sink.accept(i, style, text.codePointAt(i))) return false; return true; }; }
}
