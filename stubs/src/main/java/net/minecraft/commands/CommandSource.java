// Stand-in for Minecraft 1.21.1 (CommandSource): plain in-memory version for the spore_ai host.
package net.minecraft.commands;
import net.minecraft.network.chat.*;
public interface CommandSource {
 void sendSystemMessage(Component message);
 boolean acceptsSuccess();
 boolean acceptsFailure();
}
