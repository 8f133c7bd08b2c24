// Stand-in for Minecraft 1.21.1 (FormattedCharSequence): plain in-memory version for the spore_ai host.
package net.minecraft.util;
import net.minecraft.network.chat.*;
@FunctionalInterface public interface FormattedCharSequence {
 FormattedCharSequence EMPTY = sink -> true;
 boolean accept(FormattedCharSink sink);
}
