// Stand-in for NeoForge 21.1 (RegisterCommandsEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event;
import com.mojang.brigadier.*;import net.minecraft.commands.*;import net.neoforged.bus.api.*;
/**
 * This stub drops the command selection and build context, and gives no getters for them.
 */
public class RegisterCommandsEvent extends Event {
 private final CommandDispatcher<CommandSourceStack> dispatcher;
 public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context) { this.dispatcher = dispatcher; }
 public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
}
