// Stand-in for Minecraft 1.21.1 (ComponentUtils): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.Collection;
import java.util.function.Function;

public class ComponentUtils {
    public static Component fromMessage(Message m) { return m instanceof Component c ? c : Component.literal(m.getString()); }
    public static MutableComponent wrapInSquareBrackets(Component c) { return Component.translatableWithFallback("chat.square_brackets", "[%s]", c); }
    public static <T> Component formatList(Collection<? extends T> items, Function<T, Component> f) {
        MutableComponent out = Component.empty();
        boolean first = true;
        for (T t : items) { if (!first) out.append(", "); out.append(f.apply(t)); first = false; }
        return out;
    }
    public static Component formatList(Collection<String> items) { return formatList(items, Component::literal); }
}
