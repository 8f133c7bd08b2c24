// Stand-in for Minecraft 1.21.1 (Component): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;
import com.mojang.brigadier.*;import java.util.*;import net.minecraft.util.*;
public interface Component extends Message, FormattedText {
 Style getStyle();
 List<Component> getSiblings();
 MutableComponent plainCopy();
 FormattedCharSequence getVisualOrderText();
 /**
  * Copies siblings recursively, whereas Minecraft's copy puts the same sibling objects into a new
  * list.
  */
 default MutableComponent copy() { MutableComponent c = plainCopy().setStyle(getStyle()); for (Component s : getSiblings()) c.append(s.copy()); return c; }
 default String getString() { return FormattedText.super.getString(); }
 static MutableComponent empty() { return MutableComponent.ofLiteral(""); }
 static MutableComponent literal(String text) { return MutableComponent.ofLiteral(text); }
 static MutableComponent translatable(String key) { return MutableComponent.ofTranslation(key, null, new Object[0]); }
 static MutableComponent translatable(String key, Object... args) { return MutableComponent.ofTranslation(key, null, args); }
 static MutableComponent translatableWithFallback(String key, String fallback) { return MutableComponent.ofTranslation(key, fallback, new Object[0]); }
 static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.ofTranslation(key, fallback, args); }
}
