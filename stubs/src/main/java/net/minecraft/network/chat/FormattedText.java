// Stand-in for Minecraft 1.21.1 (FormattedText): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;
import java.util.*;
public interface FormattedText {
 /**
  * Holds Boolean.TRUE where Minecraft holds Unit.INSTANCE.
  */
 Optional<Object> STOP_ITERATION = Optional.of(Boolean.TRUE);
 <T> Optional<T> visit(ContentConsumer<T> consumer);
 <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);
 default String getString() { StringBuilder sb = new StringBuilder(); visit(s -> { sb.append(s); return Optional.empty(); }); return sb.toString(); }
 interface ContentConsumer<T> { Optional<T> accept(String text); }
 interface StyledContentConsumer<T> { Optional<T> accept(Style style, String text); }
}
