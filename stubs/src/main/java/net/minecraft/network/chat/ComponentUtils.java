// Stand-in for Minecraft 1.21.1 (ComponentUtils): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;
import com.mojang.brigadier.*;
public class ComponentUtils {
 public static Component fromMessage(Message m) { return m instanceof Component c ? c : Component.literal(m.getString()); }
}
