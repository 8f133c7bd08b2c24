// Stand-in for Minecraft 1.21.1 (Commands): plain in-memory version for the spore_ai host (of vanilla's commands only /gamerule randomTickSpeed).
package net.minecraft.commands;
import com.mojang.brigadier.*;import com.mojang.brigadier.arguments.*;import com.mojang.brigadier.builder.*;import com.mojang.brigadier.exceptions.*;import com.mojang.logging.*;import net.minecraft.*;import net.minecraft.core.*;import net.minecraft.network.chat.*;import net.minecraft.world.flag.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.*;import org.slf4j.*;
public class Commands {
 private static final Logger LOGGER = LogUtils.getLogger();
 private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
 public Commands(CommandSelection selection, CommandBuildContext context) { net.minecraft.server.commands.GameRuleCommand.register(dispatcher); NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection, context)); }
 public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
 public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
 public static CommandBuildContext createValidationContext(HolderLookup.Provider provider) { return CommandBuildContext.simple(provider, FeatureFlags.VANILLA_SET); }
 public void performPrefixedCommand(CommandSourceStack source, String command) {
  command = command.startsWith("/") ? command.substring(1) : command;
  performCommand(dispatcher.parse(command, source), command);
 }
 public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
  CommandSourceStack source = parse.getContext().getSource();
  try {
   // Runs straight through the dispatcher, without Minecraft's execution queue or command-chain
   // limits.
   dispatcher.execute(parse);
  } catch (CommandSyntaxException e) {
   source.sendFailure(ComponentUtils.fromMessage(e.getRawMessage()));
   if (e.getInput() != null && e.getCursor() >= 0) {
    int cursor = Math.min(e.getInput().length(), e.getCursor());
    MutableComponent ctx = Component.empty().withStyle(ChatFormatting.GRAY);
    if (cursor > 10) ctx.append("...");
    ctx.append(e.getInput().substring(Math.max(0, cursor - 10), cursor));
    if (cursor < e.getInput().length()) ctx.append(Component.literal(e.getInput().substring(cursor)).withStyle(ChatFormatting.RED, ChatFormatting.UNDERLINE));
    ctx.append(Component.translatableWithFallback("command.context.here", "<--[HERE]").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
    source.sendFailure(ctx);
   }
  } catch (Exception e) {
   LOGGER.error("Command exception: /{}", command, e);
   // Sends no hover text with the exception message, which Minecraft attaches to this failure.
   source.sendFailure(Component.translatableWithFallback("command.failed", "An unexpected error occurred trying to execute that command"));
  }
 }
 /**
  * Only INTEGRATED exists; Minecraft also has ALL and DEDICATED.
  */
 public enum CommandSelection { INTEGRATED }
}
